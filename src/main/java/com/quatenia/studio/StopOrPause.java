/*
 * Value object with one flag, forceStop. Two instances are equal exactly when their flags match,
 * so hashCode is 1 for true and 0 for false; toString prints the flag.
 */
package com.quatenia.studio;

public final class StopOrPause extends EmptyBase {
    public final boolean forceStop;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StopOrPause)) {
            return false;
        } else {
            StopOrPause that = (StopOrPause) other;
            return this.forceStop == that.forceStop;
        }
    }

    @Override
    public int hashCode() {
        return this.forceStop ? 1 : 0;
    }

    @Override
    public String toString() {
        return "StopOrPause(forceStop=" + this.forceStop + ")";
    }

    public StopOrPause(boolean forceStop) {
        super();
        this.forceStop = forceStop;
    }

}
