/*
 * Static helper that forwards to PopupWindow.getMaxAvailableHeight, passing the anchor, vertical
 * offset and bottom-decoration flag through unchanged.
 */
package com.quatenia.studio;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat {
    public static int getMaxAvailableHeight(PopupWindow popupWindow, View anchor,
                                            int yOff, boolean ignoreBottomDecorations) {
        return popupWindow.getMaxAvailableHeight(anchor, yOff, ignoreBottomDecorations);
    }
}
