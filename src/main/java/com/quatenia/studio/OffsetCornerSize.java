/*
 * Corner size computed as another CornerSizeSpec's size plus a fixed offset, never below zero.
 */
package com.quatenia.studio;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSizeSpec {

    public final CornerSizeSpec base;
    public final float offset;

    public OffsetCornerSize(float f, CornerSizeSpec cornerSize) {
        // Flatten nested offsets into a single one over the innermost size
        while (cornerSize instanceof OffsetCornerSize) {
            f += ((OffsetCornerSize) cornerSize).offset;
            cornerSize = ((OffsetCornerSize) cornerSize).base;
        }
        // E.g. an offset of 2 over an offset of 3 over base B stores B with offset 5.
        this.base = cornerSize;
        this.offset = f;
    }

    @Override
    public final float getSize(RectF rectF) {
        // Clamps at zero: a base size of 4 with offset -6 gives 0 rather than -2.
        return Math.max(0.0f, this.base.getSize(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize offsetCornerSize = (OffsetCornerSize) obj;
        // Compares the flattened base and offset, so two chains adding up to the same total over
        // equal bases are equal.
        return this.base.equals(offsetCornerSize.base) && this.offset == offsetCornerSize.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.base, Float.valueOf(this.offset)});
    }
}
