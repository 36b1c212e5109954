/*
 * Holds a shared margin-params object with all margins zeroed, and a recursive check for whether
 * any ViewGroup in a view's subtree has a layout transition currently changing its layout.
 */
package com.quatenia.studio;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutTransitionUtils {
    public static final ViewGroup.MarginLayoutParams EMPTY_MARGINS;

    static {
        // -1 is MATCH_PARENT for both width and height; the margins are zeroed after the object is
        // assigned to the field.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        EMPTY_MARGINS = marginLayoutParams;
        marginLayoutParams.setMargins(0, 0, 0, 0);
    }

    /**
     * Depth-first search that checks a group's own LayoutTransition before its children and stops
     * at the first match; a plain View, or a group whose transition is null or idle and whose
     * descendants match nothing, gives false.
     */
    public static boolean hasChangingLayoutDescendant(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
                return true;
            }
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (hasChangingLayoutDescendant(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
