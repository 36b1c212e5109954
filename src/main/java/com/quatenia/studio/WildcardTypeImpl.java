/*
 * Immutable WildcardType built from bound arrays. It requires exactly one upper bound and allows
 * at most one lower bound, and a lower bound forces the upper bound to be Object. Each getter
 * builds its array on every call, and equality is checked with ResultUtils.typesEqual against any
 * WildcardType.
 */
package com.quatenia.studio;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType {
    private final Type upperBound;
    private final Type lowerBound;

    public WildcardTypeImpl(Type[] upperBounds,
                     Type[] lowerBounds) {
        if (lowerBounds.length > 1) {
            throw new IllegalArgumentException();
        }
        if (upperBounds.length != 1) {
            throw new IllegalArgumentException();
        }

        // For example, ({Object}, {String}) stores lower String and upper Object, while ({Number},
        // {}) stores only upper Number.
        if (lowerBounds.length == 1) {
            if (lowerBounds[0] == null) {
                throw new NullPointerException();
            }
            ResultUtils.checkNotPrimitive(lowerBounds[0]);
            // A super-bounded wildcard may only have Object as its upper bound, so any other upper
            // bound is rejected.
            if (upperBounds[0] != Object.class) {
                throw new IllegalArgumentException();
            }
            this.lowerBound = lowerBounds[0];
            this.upperBound = Object.class;
        } else {
            if (upperBounds[0] == null) {
                throw new NullPointerException();
            }
            ResultUtils.checkNotPrimitive(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = upperBounds[0];
        }
    }

    @Override public Type[] getUpperBounds() {
        // Built anew on each call, so a caller that changes the returned array does not change the
        // stored bound.
        return new Type[] { upperBound };
    }

    @Override public Type[] getLowerBounds() {
        return lowerBound != null ? new Type[] { lowerBound } : ResultUtils.EMPTY_TYPE_ARRAY;
    }

    @Override public boolean equals(Object other) {
        return other instanceof WildcardType
                && ResultUtils.typesEqual(this, (WildcardType) other);
    }

    @Override public int hashCode() {
        // This equals Arrays.hashCode(getLowerBounds()) ^ Arrays.hashCode(getUpperBounds()).
        return (lowerBound != null ? 31 + lowerBound.hashCode() : 1)
                ^ (31 + upperBound.hashCode());
    }

    @Override public String toString() {
        if (lowerBound != null) return "? super " + ResultUtils.typeToString(lowerBound);
        // With no lower bound and Object as the upper bound, the wildcard prints as a bare "?".
        if (upperBound == Object.class) return "?";
        return "? extends " + ResultUtils.typeToString(upperBound);
    }
}
