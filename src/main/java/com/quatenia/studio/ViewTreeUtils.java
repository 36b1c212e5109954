/*
 * Static helper that removes a global layout listener from a view tree observer; it holds no
 * state.
 */
package com.quatenia.studio;

import android.view.ViewTreeObserver;

public abstract class ViewTreeUtils {
    public static void removeGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
