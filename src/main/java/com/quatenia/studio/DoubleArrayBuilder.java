/*
 * Growable double array whose getValue returns a copy trimmed to size. setIndex only ensures
 * capacity and leaves size unchanged.
 */
package com.quatenia.studio;

import java.util.Arrays;

public final class DoubleArrayBuilder extends Cursor2 {
    public double[] findNearestOrNull;
    public int size;

    @Override
    public final Object getValue() {
        double[] dArr = this.findNearestOrNull;
        int i = this.size;
        double[] copyOf = Arrays.copyOf(dArr, i);
        Fo.o(copyOf, "copyOf(this, newSize)");
        return copyOf;
    }

    @Override
    public final void setIndex(int i) {
        double[] dArr = this.findNearestOrNull;
        if (dArr.length < i) {
            int length = dArr.length * 2;
            // Grows to the larger of the request and double the current length. Example: length 8
            // becomes 16 for a request of 10 and 20 for a request of 20. A request within the
            // current length changes nothing.
            if (i < length) {
                i = length;
            }
            double[] copyOf = Arrays.copyOf(dArr, i);
            Fo.o(copyOf, "copyOf(this, newSize)");
            this.findNearestOrNull = copyOf;
        }
    }

    @Override
    public final int getIndex() {
        return this.size;
    }
}
