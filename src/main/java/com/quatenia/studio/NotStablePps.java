/*
 * Stability state holding one float pps value, with value equality, hashing and a readable
 * toString.
 */
package com.quatenia.studio;

public final class NotStablePps extends StabilityState {
    public final float pps;

    public NotStablePps(float pps) {
        this.pps = pps;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof NotStablePps)) {
                return false;
            }
            NotStablePps notStable = (NotStablePps) obj;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching
            // Float.hashCode.
            if (Float.compare(this.pps, notStable.pps) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.pps);
    }

    @Override
    public final String toString() {
        return "NotStable(pps=" + this.pps + ")";
    }
}
