/*
 * Value pair of a possibly null Drawable and an isSampled flag, compared field by field and
 * printed as DecodeResult(drawable=..., isSampled=...).
 */
package com.quatenia.studio;

import android.graphics.drawable.Drawable;

public final class DecodeResult {
    public final Drawable drawable;
    public final boolean isSampled;

    public DecodeResult(Drawable drawable, boolean isSampled) {
        this.drawable = drawable;
        this.isSampled = isSampled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DecodeResult)) {
            return false;
        }

        DecodeResult other = (DecodeResult) obj;
        if (Intrinsics.areEqual(this.drawable, other.drawable) && this.isSampled == other.isSampled) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // A null drawable hashes as 0, and the drawable's hash is multiplied by 31 before the flag
        // adds 1 or 0. For example, a null drawable with isSampled true gives 0*31+1 = 1.
        Drawable drawable = this.drawable;
        int i = 0;
        if (drawable != null) {
            i = drawable.hashCode();
        }

        return ((i * 31) + (this.isSampled ? 1 : 0));
    }

    @Override
    public final String toString() {
        return "DecodeResult(drawable=" + this.drawable + ", isSampled=" + this.isSampled + ")";
    }

}
