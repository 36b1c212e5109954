/*
 * An Iterable over one of two sources, chosen by kind: 0 means an Object array, and any other
 * value means an ElementSource.
 */
package com.quatenia.studio;

import java.util.Iterator;

public final class IterableSource implements Iterable, CollectionMarker {
    public final int kind;
    public final Object source;

    public IterableSource(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // Builds a fresh iterator on every call. A source of the wrong type for kind throws
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                return StringUtils.arrayIterator((Object[]) this.source);
            default:
                return new ElementSourceIterator((ElementSource) this.source);
        }
    }
}
