/*
 * Mutable holder for layout sizes, margins, an inset and two flags. It is compared field by field,
 * so equal snapshots also match in hash-based collections.
 */
package com.quatenia.studio;

public final class LayoutSnapshot {
    public boolean animate;
    public boolean clipped;
    public int height;
    public int inset;
    public int marginEnd;
    public int marginStart;
    public int width;

    public LayoutSnapshot() {
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class must match exactly, so only another LayoutSnapshot can be equal.
        if (obj == null || LayoutSnapshot.class != obj.getClass()) {
            return false;
        }
        LayoutSnapshot layoutSnapshot = (LayoutSnapshot) obj;
        return this.animate == layoutSnapshot.animate && this.inset == layoutSnapshot.inset && this.clipped == layoutSnapshot.clipped && this.width == layoutSnapshot.width && this.height == layoutSnapshot.height && this.marginStart == layoutSnapshot.marginStart && this.marginEnd == layoutSnapshot.marginEnd;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields in order with multiplier 31, counting booleans as 0 or 1. With only
        // width = 1 set, the hash is 31^3 = 29791, since three fields follow width.
        return (((((((((((((this.animate ? 1 : 0) * 31) + this.inset) * 31) + (this.clipped ? 1 : 0)) * 31) + this.width) * 31) + this.height) * 31) + this.marginStart) * 31) + this.marginEnd);
    }
}
