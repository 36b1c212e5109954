/*
 * Filter that accepts an item when the stored type matches it, or accepts every item when the type
 * equals AppUtils.ANY. Equality, hash and string form depend only on the stored type.
 */
package com.quatenia.studio;

public final class DownVariance extends Filter {
    public final Item type;
    public final boolean all;

    public DownVariance(Item type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        // Computed once here so that accept skips the match call for the ANY type.
        this.all = type.equals(AppUtils.ANY);
    }

    @Override
    public final boolean accept(Item other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        return this.all || this.type.matches(other);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof DownVariance) && Intrinsics.areEqual(this.type, ((DownVariance) obj).type)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Item item = this.type;
        // The constructor rejects a null type, so instances built through it never take the zero
        // branch.
        if (item != null) {
            return item.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Down(type=");
        sb.append(this.type);
        sb.append(")");
        return sb.toString();
    }
}
