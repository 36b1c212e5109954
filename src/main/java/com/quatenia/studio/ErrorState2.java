/*
 * Holds a non-null failure reason as an immutable value, with equality, hashing and string form
 * based only on that reason.
 */
package com.quatenia.studio;

/**
 * Stream status: the stream failed for good, with the reason.
 */
public final class ErrorState2 extends AbstractPlaceholder {
    public final AbstractComponent reason;

    public ErrorState2(AbstractComponent abstractComponent) {
        // Null is rejected here, so hashCode can call reason.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(abstractComponent, "reason");
        this.reason = abstractComponent;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState2)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reason, ((ErrorState2) obj).reason)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.reason.hashCode();
    }

    public final String toString() {
        return "Error(reason=" + this.reason + ")";
    }
}
