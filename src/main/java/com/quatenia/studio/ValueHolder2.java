/*
 * Wraps any value, null included, with equality and hashing by that value; null hashes to 0.
 * toString prints a ValueFailure as it is and anything else as Value(...).
 */
package com.quatenia.studio;

public final class ValueHolder2 {
	public static final ValueHolderCompanion EMPTY = new ValueHolderCompanion();

    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }

    public final boolean equals(Object other) {
        return other instanceof ValueHolder2 && Intrinsics.g(this.value, ((ValueHolder2) other).value);
    }

    public final int hashCode() {
        Object value = this.value;
        return value == null ? 0 : value.hashCode();
    }

    public final String toString() {
        return this.value instanceof ValueFailure ? this.value.toString() : "Value(" + this.value + ")";
    }
}
