/*
 * A PlatformFailure with no fields: every instance equals every other, and all instances share one
 * constant hash code and the same "Not live broadcast" text.
 */
package com.quatenia.studio;

public final class NotLiveBroadcast extends PlatformFailure {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotLiveBroadcast)) {
            return false;
        }
        ((NotLiveBroadcast) obj).getClass();
        return true;
    }

    @Override
    public final int hashCode() {
        return -541360230;
    }

    @Override
    public final String toString() {
        return "PlatformFailed(error=Not live broadcast)";
    }
}
