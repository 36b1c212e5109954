/*
 * Builds one color matrix from four adjustment factors and applies it to an ImageView. applyTo
 * resets colorMatrix and then handles saturation, contrast, temperature and brightness in that
 * fixed order. Each factor that is not 1.0 adds its own matrix through postConcat, so each later
 * stage acts on the output of the earlier ones. The scratch tempMatrix and matrixBuffer are reused
 * across stages and calls, so one instance should not be used from two threads at once. If every
 * factor is 1.0, the view's filter is cleared instead.
 */
package com.quatenia.studio;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public final class ImageColorAdjuster {
    /**
     * Each of the four factors is neutral at exactly 1.0. A stage is skipped only on exact float
     * equality, so 1.0001 still builds a filter.
     */
    public float brightness = 1.0f;
    public float contrast = 1.0f;
    public final ColorMatrix colorMatrix = new ColorMatrix();
    public final ColorMatrix tempMatrix = new ColorMatrix();
    /**
     * Holds the 4x5 row-major layout used by ColorMatrix, with one row each for R, G, B and A:
     * four channel weights followed by an offset. Every stage rewrites all 20 entries before use,
     * so values left over from an earlier stage never leak into the next.
     */
    public final float[] matrixBuffer = new float[20];
    public float saturation = 1.0f;
    public float temperature = 1.0f;

    public ImageColorAdjuster() {
    }

    public final void applyTo(ImageView imageView) {
        ColorMatrix matrix = this.colorMatrix;
        matrix.reset();
        boolean hasFilter = false;
        // Each output channel blends the luminance weights with its own channel. With saturation 0
        // all three rows become 0.2999R+0.587G+0.114B, which gives gray. Values above 1 push
        // colors apart, and negative weights can result.
        if (this.saturation != 1.0f) {
            float inverse = 1.0f - this.saturation;
            float redWeight = 0.2999f * inverse;
            float greenWeight = 0.587f * inverse;
            float blueWeight = inverse * 0.114f;
            float[] values = this.matrixBuffer;
            values[0] = redWeight + this.saturation;
            values[1] = greenWeight;
            values[2] = blueWeight;
            values[3] = 0.0f;
            values[4] = 0.0f;
            values[5] = redWeight;
            values[6] = greenWeight + this.saturation;
            values[7] = blueWeight;
            values[8] = 0.0f;
            values[9] = 0.0f;
            values[10] = redWeight;
            values[11] = greenWeight;
            values[12] = blueWeight + this.saturation;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 0.0f;
            values[16] = 0.0f;
            values[17] = 0.0f;
            values[18] = 1.0f;
            values[19] = 0.0f;
            // This is the first stage, so set replaces the reset identity instead of concatenating
            // onto it.
            matrix.set(values);
            hasFilter = true;
        }
        if (this.contrast != 1.0f) {
            // Scales R, G and B by the same factor with no offset; alpha keeps its weight of 1.
            this.tempMatrix.setScale(this.contrast, this.contrast, this.contrast, 1.0f);
            matrix.postConcat(this.tempMatrix);
            hasFilter = true;
        }
        if (this.temperature != 1.0f) {
            // scales the channels by the color of the given temperature relative to 5000K
            float value = this.temperature;
            // A zero or negative factor is clamped to 0.01, which gives a kelvin value of
            // 5000/0.01/100 = 5000 and avoids dividing by zero.
            if (value <= 0.0f) {
                value = 0.01f;
            }
            // Worked example: a factor of 1.0 gives 50, and a factor of 2.0 gives 25. A larger
            // factor therefore means a lower kelvin value and a warmer tint.
            float kelvin = (5000.0f / value) / 100.0f;
            float red;
            float green;
            if (kelvin > 66.0f) {
                double offset = kelvin - 60.0f;
                red = 329.69873f * ((float) Math.pow(offset, -0.13320475816726685d));
                green = 288.12216f * ((float) Math.pow(offset, -0.07551484555006027d));
            } else {
                green = (99.4708f * ((float) Math.log(kelvin))) - 161.11957f;
                red = 255.0f;
            }
            float blue = 255.0f;
            // At or below 19 blue drops to zero; from 66 upward it stays at 255.
            if (kelvin < 66.0f) {
                blue = kelvin > 19.0f ? (138.51773f * ((float) Math.log(kelvin - 10.0f))) - 305.0448f : 0.0f;
            }
            float redClamped = Math.min(255.0f, Math.max(red, 0.0f));
            float greenClamped = Math.min(255.0f, Math.max(green, 0.0f));
            float blueClamped = Math.min(255.0f, Math.max(blue, 0.0f));
            // These reference values are the green and blue results for kelvin 50, which is what a
            // factor of 1.0 produces. Blue's formula uses kelvin minus 10, hence the 40. Dividing
            // by them makes a factor of 1.0 an identity. For a factor of 2.0, red stays 1, green
            // is about 159.1/228.0 ≈ 0.70 and blue about 70.1/205.9 ≈ 0.34.
            float referenceGreen = (99.4708f * ((float) Math.log(50.0f))) - 161.11957f;
            float referenceBlue = (138.51773f * ((float) Math.log(40.0f))) - 305.0448f;
            float referenceRedClamped = Math.min(255.0f, Math.max(255.0f, 0.0f));
            float referenceGreenClamped = Math.min(255.0f, Math.max(referenceGreen, 0.0f));
            float blueScale = blueClamped / Math.min(255.0f, Math.max(referenceBlue, 0.0f));
            float[] values = this.matrixBuffer;
            values[0] = redClamped / referenceRedClamped;
            values[1] = 0.0f;
            values[2] = 0.0f;
            values[3] = 0.0f;
            values[4] = 0.0f;
            values[5] = 0.0f;
            values[6] = greenClamped / referenceGreenClamped;
            values[7] = 0.0f;
            values[8] = 0.0f;
            values[9] = 0.0f;
            values[10] = 0.0f;
            values[11] = 0.0f;
            values[12] = blueScale;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 0.0f;
            values[16] = 0.0f;
            values[17] = 0.0f;
            values[18] = 1.0f;
            values[19] = 0.0f;
            this.tempMatrix.set(this.matrixBuffer);
            matrix.postConcat(this.tempMatrix);
            hasFilter = true;
        }
        // Uses the same diagonal form as contrast: values above 1 brighten and values below 1
        // darken the color channels.
        if (this.brightness != 1.0f) {
            float[] values = this.matrixBuffer;
            float scale = this.brightness;
            values[0] = scale;
            values[1] = 0.0f;
            values[2] = 0.0f;
            values[3] = 0.0f;
            values[4] = 0.0f;
            values[5] = 0.0f;
            values[6] = scale;
            values[7] = 0.0f;
            values[8] = 0.0f;
            values[9] = 0.0f;
            values[10] = 0.0f;
            values[11] = 0.0f;
            values[12] = scale;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 0.0f;
            values[16] = 0.0f;
            values[17] = 0.0f;
            values[18] = 1.0f;
            values[19] = 0.0f;
            this.tempMatrix.set(this.matrixBuffer);
            matrix.postConcat(this.tempMatrix);
            hasFilter = true;
        }
        // When every factor is 1.0, any filter set earlier is removed, so resetting all factors
        // restores the original image.
        if (hasFilter) {
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            imageView.clearColorFilter();
        }
    }
}
