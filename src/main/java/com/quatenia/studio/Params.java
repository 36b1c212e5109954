/*
 * An immutable value that holds the placement and look of one drawn item: position and z order,
 * size, scale, rotation, a codec visibility flag, a texture buffer size, alpha and a horizontal
 * flip. The full constructor stores all twelve fields as given. The shorter constructor derives
 * the texture buffer and the flip. The static copy builds a new instance, taking each field either
 * from an existing instance or from an argument as a bitmask says. Equality and hashing cover
 * every field.
 */
package com.quatenia.studio;

import android.util.SizeF;

import com.gitlab.aldato.libgstreaming.Rotation;

public final class Params {
    public final float x;
    public final float y;
    public final int z;
    public final float width;
    public final float height;
    public final float scaleX;
    public final float scaleY;
    public final Rotation rotation;
    public final boolean visibleOnCodec;
    /**
     * The shorter constructor sets this to the same width and height as the item itself, so the
     * two only differ when set explicitly.
     */
    public final SizeF textureBuffer;
    public final float alpha;
    public final boolean flipHorizontal;

    public Params(
            float x,
            float y,
            int z,
            float width,
            float height,
            float scaleX,
            float scaleY,
            Rotation rotation,
            boolean visibleOnCodec,
            SizeF textureBuffer,
            float alpha,
            boolean flipHorizontal
    ) {
        // Both references are checked before any field is assigned, so a rejected call leaves no
        // half-built object behind.
        Intrinsics.checkNotNullParameter(rotation, "rotation");
        Intrinsics.checkNotNullParameter(textureBuffer, "textureBuffer");

        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.visibleOnCodec = visibleOnCodec;
        this.textureBuffer = textureBuffer;
        this.alpha = alpha;
        this.flipHorizontal = flipHorizontal;
    }

    /**
     * Only bit 0x400 of mask is read here, and it forces alpha to 1.0. For example, alpha 0.5 with
     * mask 0x400 stores 1.0, while mask 0 stores 0.5. The flip is always false and the texture
     * buffer is always width by height.
     */
    public Params(
            float x,
            float y,
            int z,
            float width,
            float height,
            float scaleX,
            float scaleY,
            Rotation rotation,
            boolean visibleOnCodec,
            float alpha,
            int mask
    ) {
        this(
            x,
            y,
            z,
            width,
            height,
            scaleX,
            scaleY,
            rotation,
            visibleOnCodec,
            new SizeF(width, height),
                (mask & 0x400) != 0 ? 1.0F : alpha,
            false
        );
    }

    // Bits set in mask keep the corresponding value from params instead of the argument.
    public static Params copy(
            Params params,
            float x,
            float y,
            float width,
            float height,
            float scaleX,
            Rotation rotation,
            boolean visibleOnCodec,
            SizeF textureBuffer,
            float alpha,
            boolean flipHorizontal,
            int mask
    ) {
        // Bit map: 1 is x, 2 is y, 8 is width, 0x10 is height, 0x20 is scaleX, 0x80 is rotation,
        // 0x200 is textureBuffer, 0x400 is alpha and 0x800 is flipHorizontal. z and scaleY always
        // come from params, and visibleOnCodec always comes from the argument. For example, mask
        // 0x3 keeps the old x and y and takes everything else from the arguments.
        float copyX = (mask & 1) != 0 ? params.x : x;
        float copyY = (mask & 2) != 0 ? params.y : y;
        float copyWidth = (mask & 8) != 0 ? params.width : width;
        float copyHeight = (mask & 0x10) != 0 ? params.height : height;
        float copyScaleX = (mask & 0x20) != 0 ? params.scaleX : scaleX;
        Rotation copyRotation = (mask & 0x80) != 0 ? params.rotation : rotation;
        SizeF copyTextureBuffer = (mask & 0x200) != 0 ? params.textureBuffer : textureBuffer;
        float copyAlpha = (mask & 0x400) != 0 ? params.alpha : alpha;
        boolean copyFlipHorizontal = (mask & 0x800) != 0 ? params.flipHorizontal : flipHorizontal;

        // The checks run after selection, so a null rotation or buffer argument is accepted when
        // its bit makes the value come from params.
        Intrinsics.checkNotNullParameter(copyRotation, "rotation");
        Intrinsics.checkNotNullParameter(copyTextureBuffer, "textureBuffer");

        return new Params(
                copyX,
                copyY,
                params.z,
            copyWidth,
            copyHeight,
            copyScaleX,
            params.scaleY,
            copyRotation,
                visibleOnCodec,
            copyTextureBuffer,
            copyAlpha,
            copyFlipHorizontal
        );
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Params)) return false;

        Params params = (Params) other;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches Float.hashCode and keeps equals consistent with hashCode.
        if (Float.compare(x, params.x) != 0) return false;
        if (Float.compare(y, params.y) != 0) return false;
        if (z != params.z) return false;
        if (Float.compare(width, params.width) != 0) return false;
        if (Float.compare(height, params.height) != 0) return false;
        if (Float.compare(scaleX, params.scaleX) != 0) return false;
        if (Float.compare(scaleY, params.scaleY) != 0) return false;
        if (rotation != params.rotation) return false;
        if (visibleOnCodec != params.visibleOnCodec) return false;
        if (!Intrinsics.areEqual(textureBuffer, params.textureBuffer)) return false;
        if (Float.compare(alpha, params.alpha) != 0) return false;

        return flipHorizontal == params.flipHorizontal;
    }

    @Override
    public final int hashCode() {
        // Every field that equals compares is folded in here, so equal instances get equal hashes.
        int hash = Float.hashCode(x);
        hash = MiscUtils.hashFloatMix(hash * 31, y, 31);
        hash = MiscUtils.hashIntMix(z, hash, 31);
        hash = MiscUtils.hashFloatMix(hash, width, 31);
        hash = MiscUtils.hashFloatMix(hash, height, 31);
        hash = MiscUtils.hashFloatMix(hash, scaleX, 31);
        hash = MiscUtils.hashFloatMix(hash, scaleY, 31);
        hash = (rotation.hashCode() + hash) * 31;
        hash = (hash + (visibleOnCodec ? 1 : 0)) * 31;
        hash = MiscUtils.hashFloatMix((textureBuffer.hashCode() + hash) * 31, alpha, 31);
        return hash + (flipHorizontal ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order, with the floats printed in Java's default float
        // format.
        return "Params(x=" + x + ", y=" + y + ", z=" + z +
                ", width=" + width + ", height=" + height +
                ", scaleX=" + scaleX + ", scaleY=" + scaleY +
                ", rotation=" + rotation + ", visibleOnCodec=" + visibleOnCodec +
                ", textureBuffer=" + textureBuffer + ", alpha=" + alpha +
                ", flipHorizontal=" + flipHorizontal + ")";
    }
}
