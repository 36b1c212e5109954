/*
 * Fixed-size read-only list over an array of okio ByteString values. Size and indexed reads come
 * straight from the array, and lookups are type-checked before they reach ReadOnlyList.
 */
package com.quatenia.studio;

import java.util.RandomAccess;

import okio.ByteString;

public final class ByteStringList extends ReadOnlyList implements RandomAccess {
    public final int[] offsets;
    public final ByteString[] values;

    /**
     * Both arrays are kept as given, not copied, so later writes to values show through the list.
     */
    public ByteStringList(ByteString[] values, int[] offsets) {
        this.values = values;
        this.offsets = offsets;
    }

    @Override
    public final int getSize() {
        return this.values.length;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final boolean contains(Object obj) {
        // Only ByteString arguments reach the superclass search; null or any other type gives
        // false here.
        if (obj instanceof ByteString) {
            return super.contains((ByteString) obj);
        }
        return false;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException from the array access.
        return this.values[i];
    }

    @Override // java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.indexOf((ByteString) obj);
        }
        return -1;
    }

    @Override // java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.lastIndexOf((ByteString) obj);
        }
        return -1;
    }
}
