/*
 * Holds a growable boolean buffer whose first length entries are live: setIndex makes room for a
 * requested size, and getValue returns only the live part.
 */
package com.quatenia.studio;

import java.util.Arrays;

public final class BooleanArrayBuilder extends Cursor2 {
    public boolean[] data;
    public int length;

    @Override
    public final Object getValue() {
        boolean[] array = this.data;
        int size = this.length;
        // Copies only the first length entries into a new array, so spare capacity never shows and
        // later writes to data leave the returned array unchanged.
        boolean[] copyOf = Arrays.copyOf(array, size);
        Intrinsics.o(copyOf, "copyOf(this, newSize)");
        return copyOf;
    }

    @Override
    public final void setIndex(int requiredSize) {
        boolean[] array = this.data;
        if (array.length < requiredSize) {
            // Grows to whichever is larger, double the capacity or the request: capacity 4 asked
            // for 5 becomes 8, asked for 20 becomes 20. length itself is left unchanged.
            int length = array.length * 2;
            if (requiredSize < length) {
                requiredSize = length;
            }
            boolean[] copyOf = Arrays.copyOf(array, requiredSize);
            Intrinsics.o(copyOf, "copyOf(this, newSize)");
            this.data = copyOf;
        }
    }

    @Override
    public final int getIndex() {
        return this.length;
    }
}
