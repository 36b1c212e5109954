/*
 * Closed integer range whose equality and hash ignore the step and treat every empty range alike.
 * For example, 5..3 and 2..1 are both empty, so they are equal and both hash to -1. Non-empty
 * ranges match on first and last only.
 */
package com.quatenia.studio;

public final class IntRange extends IntProgressionBase {
    /**
     * 1..0 is empty because first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        if (!isEmpty() || !((IntRange) obj).isEmpty()) {
            IntRange other = (IntRange) obj;
            if (!(this.first == other.first && this.last == other.last)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
