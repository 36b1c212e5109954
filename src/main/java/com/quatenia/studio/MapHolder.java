/*
 * Base type holding one map that keeps insertion order.
 */
package com.quatenia.studio;

import java.util.LinkedHashMap;

public abstract class MapHolder {
    public final LinkedHashMap items = new LinkedHashMap();
}
