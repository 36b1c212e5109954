/*
 * Callback contract for receiving a Typeface to apply.
 */
package com.quatenia.studio;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void applyTypeface(Typeface typeface);
}
