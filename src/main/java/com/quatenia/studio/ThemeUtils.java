/*
 * Theme lookup helpers. Each method that obtains a TypedArray recycles it in a finally block, even
 * on early return or exception. getDisabledThemeAttrColor builds on the other two: it prefers a
 * stateful color list's disabled color, and otherwise scales the plain theme color's alpha by a
 * float read from the theme. The single-attribute lookups overwrite the shared static TEMP_ARRAY
 * slot just before obtaining attributes.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {
    /**
     * Holds one reusable TypedValue per thread, created lazily by getDisabledThemeAttrColor.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal();
    public static final int[] EMPTY_STATE_SET = new int[0];
    public static final int[] CHECKED_STATE_SET = new int[] { 16842912 };
    /**
     * A negative entry in a state set matches when that state is absent.
     */
    public static final int[] DISABLED_STATE_SET = new int[] { -16842910 };
    public static final int[] FOCUSED_STATE_SET = new int[] { 16842908 };
    public static final int[] PRESSED_STATE_SET = new int[] { 16842919 };
    public static final int[] TEMP_ARRAY = new int[1];

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray a = context.obtainStyledAttributes(StyleableAttrs.attrSet10);

        try {
            // Logs an error without throwing when index 117 of attrSet10 has no value in the
            // context's theme.
            if (!a.hasValue(117)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }

        } finally {
            a.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList csl = getThemeAttrColorStateList(context, attr);
        // A stateful list answers for DISABLED_STATE_SET and falls back to its default color when
        // no state matches.
        if (csl != null && csl.isStateful()) {
            return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
        } else {
            TypedValue tv = (TypedValue)TYPED_VALUE.get();
            if (tv == null) {
                tv = new TypedValue();
                TYPED_VALUE.set(tv);
            }

            // Otherwise the float resolved here scales the base color's alpha. For an opaque base
            // (alpha 255) and factor 0.5, round(127.5) gives alpha 128.
            context.getTheme().resolveAttribute(16842803, tv, true);
            float disabledAlpha = tv.getFloat();
            int baseColor = getThemeAttrColor(context, attr);
            return ColorUtils.setAlphaComponent(baseColor, Math.round((float)Color.alpha(baseColor) * disabledAlpha));
        }
    }

    public static int getThemeAttrColor(Context context, int attr) {
        TEMP_ARRAY[0] = attr;
        TypedArray a = context.obtainStyledAttributes((AttributeSet)null, TEMP_ARRAY);

        int result;
        try {
            // Yields 0 when the attribute has no value.
            int color = a.getColor(0, 0);
            result = color;
        } finally {
            a.recycle();
        }

        return result;
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        TEMP_ARRAY[0] = attr;
        TypedArray a = context.obtainStyledAttributes((AttributeSet)null, TEMP_ARRAY);

        ColorStateList result;
        try {
            if (a.hasValue(0)) {
                int resId = a.getResourceId(0, 0);
                // A resource reference is loaded through AmfReader first. The early return still
                // runs the finally block, so the array is recycled.
                if (resId != 0) {
                    ColorStateList loaded = AmfReader.loadColorStateList(context, resId);
                    if (loaded != null) {
                        return loaded;
                    }
                }
            }

            // Fallback for non-reference values or a failed load; it is null when the attribute is
            // unset.
            result = a.getColorStateList(0);
        } finally {
            a.recycle();
        }

        return result;
    }
}
