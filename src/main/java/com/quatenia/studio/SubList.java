/*
 * Presents the indexes from fromIndex up to, but not including, toIndex of a parent list without
 * copying it. For fromIndex 2 and toIndex 5 the size is 3, get(0) reads parent index 2, and get(3)
 * throws.
 */
package com.quatenia.studio;

import java.util.RandomAccess;

public final class SubList extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList parent;
    public final int offset;
    public final int count;

    public SubList(ReadOnlyList list, int fromIndex, int toIndex) {
        Checks.checkParameterNotNull(list, "list");
        this.parent = list;
        this.offset = fromIndex;
        Preconditions.checkRangeIndexes(fromIndex, toIndex, list.getSize());
        this.count = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.count;
    }

    @Override
    public final Object get(int i) {
        int b = this.count;
        // Bounds are checked against this view's count, not against the parent's size.
        if (i < 0 || i >= b) {
            throw new IndexOutOfBoundsException(MiscUtils.concatIntStringsMixed(i, b, "index: ", ", size: "));
        }
        return this.parent.get(this.offset + i);
    }
}
