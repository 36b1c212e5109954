/*
 * Holds one mutable list, created empty with each instance.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public final class ListHolder {
    public final ArrayList items = new ArrayList();
}
