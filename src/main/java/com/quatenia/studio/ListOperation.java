/*
 * Describes one list change by its type, start position and item count, and defines equality,
 * hashing and a debug string for it.
 */
package com.quatenia.studio;

public final class ListOperation {
    /**
     * 1 is add, 2 is remove, 4 is update and 8 is move, matching the labels in toString.
     */
    public int opType;
    public int itemCount;
    public int startPosition;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListOperation)) {
            return false;
        }
        ListOperation that = (ListOperation) obj;
        // Operations of different types are never equal, whatever their counts and positions.
        if (this.opType != that.opType) {
            return false;
        }
        // A move by one position equals the move in the opposite direction
        if (this.opType == 8 && Math.abs(this.itemCount - this.startPosition) == 1 && this.itemCount == that.startPosition && this.startPosition == that.itemCount) {
            // For example a move with itemCount 3 and startPosition 4 equals a move with itemCount
            // 4 and startPosition 3, because the two differ by one and are swapped.
            return true;
        }
        // Otherwise both the count and the start position must match.
        if (this.itemCount != that.itemCount) {
            return false;
        }
        if (this.startPosition == that.startPosition) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines type, start and count with the usual multiply-by-31 scheme, so type 1, start 2,
        // count 3 gives (1*31+2)*31+3 = 1026.
        int i = this.opType;
        return (((i * 31) + this.startPosition) * 31) + this.itemCount;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The identity hash in hex tells apart objects that hold the same values.
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append("[");
        switch (this.opType) {
            case 1:
                stringBuilder.append("add");
                break;
            case 2:
                stringBuilder.append("rm");
                break;
            case 4:
                stringBuilder.append("up");
                break;
            case 8:
                stringBuilder.append("mv");
                break;
            default:
                stringBuilder.append("??");
                break;
        }
        // Output looks like "1b6d3586[add,s:2c:3,p:null]" for an add at 2 of 3 items.
        stringBuilder.append(",s:").append(this.startPosition).append("c:").append(this.itemCount).append(",p:null]");
        return stringBuilder.toString();
    }
}
