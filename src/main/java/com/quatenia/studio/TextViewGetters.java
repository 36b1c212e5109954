/*
 * Static getters for a TextView's maximum lines, minimum lines and font-padding flag, each simply
 * calling the matching TextView method.
 */
package com.quatenia.studio;

import android.widget.TextView;

public abstract class TextViewGetters {
    public static int getMaxLines(TextView textView) {
        return textView.getMaxLines();
    }

    public static int getMinLines(TextView textView) {
        return textView.getMinLines();
    }

    public static boolean isIncludeFontPadding(TextView textView) {
        return textView.getIncludeFontPadding();
    }
}
