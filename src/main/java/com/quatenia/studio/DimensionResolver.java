/*
 * Computes the pixel size to decode an image to, from its source size and a requested coil Size
 * and Scale. computeTargetSize keeps the source size for OriginalSize. Otherwise it scales both
 * sides by a single factor from computeScale, so the aspect ratio is kept up to rounding.
 */
package com.quatenia.studio;

import coil.size.OriginalSize;
import coil.size.PixelSize;
import coil.size.Scale;
import coil.size.Size;

import kotlin.NoWhenBranchMatchedException;

import okio.ByteString;

public abstract class DimensionResolver {

    public static final PixelSize computeTargetSize(int widthHeight, int currentHeight, Size size, Scale scale) {
        Fo.p(size, "dstSize");
        PixelSize t;
        if (size instanceof OriginalSize) {
            t = new PixelSize(widthHeight, currentHeight);

        } else {
            if (!(size instanceof PixelSize)) {
                // Only OriginalSize and PixelSize are handled; any other Size subtype ends here.
                throw new NoWhenBranchMatchedException();
            }
            t = (PixelSize) size;
            double computeScale = computeScale(widthHeight, currentHeight, t.a, t.e, scale);

            // Both sides use the same factor and are rounded separately through
            // CameraLog.roundToInt.
            t = new PixelSize(CameraLog.roundToInt(((double) widthHeight) * computeScale), CameraLog.roundToInt(computeScale * ((double) currentHeight)));
        }
        return t;
    }

    public static final double computeScale(int width, int height, int dstWidth, int dstHeight, Scale scale) {
        double sourceInSamplingRatio = ((double) dstWidth) / ((double) width);
        double sourceInSamplingRatio2 = ((double) dstHeight) / ((double) height);
        // Example: a 1000x500 source into 200x200 gives ratios 0.2 and 0.4. Ordinal 0 keeps the
        // larger, 0.4, so computeTargetSize yields 400x200. Ordinal 1 takes 0.2 and yields
        // 200x100.
        double max = Math.max(sourceInSamplingRatio, sourceInSamplingRatio2);
        int ordinal = scale.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            max = Math.min(sourceInSamplingRatio, sourceInSamplingRatio2);
        }
        return max;
    }

    public static final int FORMAT_NONE;

    static {
        FORMAT_NONE = 0;
        ByteString empty = ByteString.f;
        CodecUtils.encodeUtf8("GIF87a");
        CodecUtils.encodeUtf8("GIF89a");
        CodecUtils.encodeUtf8("RIFF");
        CodecUtils.encodeUtf8("WEBP");
        CodecUtils.encodeUtf8("VP8X");
        CodecUtils.encodeUtf8("ftyp");
        CodecUtils.encodeUtf8("msf1");
        CodecUtils.encodeUtf8("hevc");
        CodecUtils.encodeUtf8("hevx");
    }
}
