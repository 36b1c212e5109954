/*
 * Immutable value pairing the input limits for a broadcast title and description, with equality,
 * hashing and text form all derived from both parts. The no-argument constructor builds two
 * default InputLimitation objects and delegates to the two-argument one.
 */
package com.quatenia.studio;

public final class BroadcastPlatformFieldLimitations {
    public final InputLimitation titleLimitation;
    public final InputLimitation descriptionLimitation;

    public BroadcastPlatformFieldLimitations() {
        // Both fields take InputLimitation's defaults.
        this(new InputLimitation(), new InputLimitation());
    }

    public BroadcastPlatformFieldLimitations(InputLimitation titleLimitation, InputLimitation descriptionLimitation) {
        // Both arguments must be non-null; a null throws before any field is set, which lets
        // hashCode call hashCode on both without checks.
        Intrinsics.checkNotNullParameter(titleLimitation, "titleLimitation");
        Intrinsics.checkNotNullParameter(descriptionLimitation, "descriptionLimitation");
        this.titleLimitation = titleLimitation;
        this.descriptionLimitation = descriptionLimitation;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof BroadcastPlatformFieldLimitations) {
                BroadcastPlatformFieldLimitations broadcastPlatformFieldLimitations = (BroadcastPlatformFieldLimitations) obj;
                if (Intrinsics.areEqual(this.titleLimitation, broadcastPlatformFieldLimitations.titleLimitation) && Intrinsics.areEqual(this.descriptionLimitation, broadcastPlatformFieldLimitations.descriptionLimitation)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        // Title is weighted by 31; for example a title hash of 2 and a description hash of 5 give
        // 5 + 62 = 67.
        return this.descriptionLimitation.hashCode() + this.titleLimitation.hashCode() * 31;
    }

    public final String toString() {
        return "BroadcastPlatformFieldLimitations(titleLimitation=" + this.titleLimitation + ", descriptionLimitation=" + this.descriptionLimitation + ")";
    }
}
