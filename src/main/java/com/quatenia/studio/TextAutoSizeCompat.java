/*
 * Static pass-throughs to TextView's auto-size and font-variation methods, which the platform
 * provides from API level 26; each forwards its arguments unchanged and adds no checks.
 */
package com.quatenia.studio;

import android.widget.TextView;

public abstract class TextAutoSizeCompat {

    public static int getAutoSizeStepGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int granularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, granularity, unit);
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes, int unit) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
    }

    /**
     * Returns the TextView's own result for the given settings string.
     */
    public static boolean setFontVariation(TextView textView, String fontVariationSettings) {
        return textView.setFontVariationSettings(fontVariationSettings);
    }
}
