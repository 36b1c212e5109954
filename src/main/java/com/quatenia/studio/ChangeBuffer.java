/*
 * Pairs a ChangeSource with an initially empty, untyped list that callers fill with items.
 */
package com.quatenia.studio;

import java.util.ArrayList;

public final class ChangeBuffer {
    public final ChangeSource source;
    public final ArrayList items;

    public ChangeBuffer(ChangeSource source) {
        this.source = source;
        this.items = new ArrayList();
    }
}
