/*
 * Static pass-throughs to android.view.Gravity that place an object of a given size inside a
 * container or display rectangle. The layout direction decides whether start and end gravities
 * resolve to left or right.
 */
package com.quatenia.studio;

import android.graphics.Rect;
import android.view.Gravity;

public abstract class GravityUtils
{
    /**
     * xAdj and yAdj shift the placed rectangle away from the edge the gravity picks. The result is
     * written into outRect, and container is left unchanged.
     */
    public static void applyGravityInBounds(final int gravity, final int width, final int height, final Rect container, final int xAdj, final int yAdj, final Rect outRect, final int layoutDirection) {
        Gravity.apply(gravity, width, height, container, xAdj, yAdj, outRect, layoutDirection);
    }
    
    public static void applyGravity(final int gravity, final int width, final int height, final Rect container, final Rect outRect, final int layoutDirection) {
        Gravity.apply(gravity, width, height, container, outRect, layoutDirection);
    }
    
    public static void applyDisplayGravity(final int gravity, final Rect display, final Rect inoutObj, final int layoutDirection) {
        Gravity.applyDisplay(gravity, display, inoutObj, layoutDirection);
    }
}
