/*
 * Builds an alert dialog from the material alert dialog theme. The constructor wraps the context
 * with the theme overlay, reads four background insets and builds a surface-coloured shape
 * drawable with optional corner radii. create sets that drawable, inset by those values, as the
 * window background and installs a touch listener given the same insets. The message and button
 * setters resolve string resources through the context held in params.
 */
package com.quatenia.studio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

public final class MaterialAlertDialogBuilder extends AlertDialogBuilder {
    public final Rect insets;
    public final BadgeTextDrawable backgroundDrawable;

    public MaterialAlertDialogBuilder(Context context) {
        // Both static helpers run before the superclass constructor. The first wraps the context,
        // and the second passes the overlay theme id, or 0 when the attribute does not resolve.
        super(themedContext(context), superThemeData(context));

        Context context2 = ((AlertDialogParams) this.params).context;
        Resources.Theme theme = context2.getTheme();
        int[] attrs = Styleables.materialAlertDialog;
        int defStyleAttr = R.attr.alertDialogStyle;
        int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;
        ChainCleaner.checkTheme(context2, null, defStyleAttr, defStyleRes);
        ChainCleaner.checkAttributes(context2, null, attrs, defStyleAttr, defStyleRes, new int[0]);
        TypedArray both = context2.obtainStyledAttributes(null, attrs, defStyleAttr, defStyleRes);
        // Styleable indices used here are 2 for start, 3 for top, 1 for end and 0 for bottom. Each
        // one falls back to its dimen resource when the theme leaves it unset.
        int dimensionPixelSize = both.getDimensionPixelSize(2, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int dimensionPixelSize2 = both.getDimensionPixelSize(3, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int dimensionPixelSize3 = both.getDimensionPixelSize(1, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int dimensionPixelSize4 = both.getDimensionPixelSize(0, context2.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycled only after all four reads, since a TypedArray must not be used once it is
        // recycled.
        both.recycle();
        // Right-to-left layout: swap the start and end insets
        if (context2.getResources().getConfiguration().getLayoutDirection() == 1) {
            int temp = dimensionPixelSize3;
            dimensionPixelSize3 = dimensionPixelSize;
            dimensionPixelSize = temp;
        }
        // Rect takes left, top, right and bottom. For example, start 24 and end 16 give left 24
        // and right 16 left-to-right, but left 16 and right 24 after the right-to-left swap.
        this.insets = new Rect(dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize3, dimensionPixelSize4);
        int surfaceColor = AppUtils.resolveColorOrThrow(R.attr.colorSurface, context2, MaterialAlertDialogBuilder.class.getCanonicalName());
        BadgeTextDrawable drawable = new BadgeTextDrawable(context2, null, defStyleAttr, defStyleRes);
        drawable.attachContext(context2);
        // The drawable is filled with a single-colour state list made from the resolved
        // colorSurface.
        drawable.setFillColor(ColorStateList.valueOf(surfaceColor));
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
        float dimension = typedValue.getDimension(((AlertDialogParams) this.params).context.getResources().getDisplayMetrics());
        // Type 5 is TypedValue.TYPE_DIMENSION. Only a non-negative dimension replaces all four
        // corner sizes; otherwise the drawable keeps the shape from its style.
        if (typedValue.type == 5 && dimension >= 0.0f) {
            ShapeAppearanceBuilder builder = drawable.drawableState.shapeAppearance.toBuilder();
            builder.setAllCornerSizes(dimension);
            drawable.setShapeAppearanceModel(builder.build());
        }
        this.backgroundDrawable = drawable;
    }

    /**
     * Always wraps the context for the dialog style. It adds the overlay theme as a ThemedContext
     * only when materialAlertDialogTheme resolves to a nonzero id.
     */
    private static Context themedContext(Context context) {
        TypedValue value = AppUtils.resolveAttribute(context, R.attr.materialAlertDialogTheme);
        int themeId = 0;
        if (value != null) {
            themeId = value.data;
        }
        Context wrapped = CornerFamilies.wrapTheme(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        return themeId != 0 ? new ThemedContext(wrapped, themeId) : wrapped;
    }

    /**
     * Returns the overlay theme id, or 0 when the attribute does not resolve.
     */
    private static int superThemeData(Context context) {
        TypedValue value = AppUtils.resolveAttribute(context, R.attr.materialAlertDialogTheme);
        if (value == null) {
            return 0;
        }
        return value.data;
    }

    @Override
    public final AlertDialogCompat create() {
        AlertDialogCompat create = super.create();
        Window window = create.getWindow();
        View decorView = window.getDecorView();
        BadgeTextDrawable drawable = this.backgroundDrawable;
        if (drawable != null) {
            WeakHashMap weakHashMap = ViewCompat2.viewMap;
            // The drawable's elevation is copied from the window's decor view.
            drawable.setElevation(ViewTreeOwners.getElevation(decorView));
        }
        Rect rect = this.insets;
        // The constructor's insets keep the background away from the window edges, and the touch
        // listener receives the same Rect.
        window.setBackgroundDrawable(new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom));
        decorView.setOnTouchListener(new InsetTouchListener(create, rect));
        return create;
    }

    /**
     * The text is looked up now, through the params context, so the dialog theme's resources
     * apply.
     */
    public final void setMessage(int message) {
        AlertDialogParams params = (AlertDialogParams) this.params;
        params.message = params.context.getText(message);
    }

    /**
     * Works like setMessage for the negative button and keeps the listener alongside its label.
     */
    public final void setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        AlertDialogParams params = (AlertDialogParams) this.params;
        params.negativeText = params.context.getText(i);
        params.negativeListener = onClickListener;
    }

    /**
     * Works like setNegativeButton, but for the positive button's label and listener.
     */
    public final void setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        AlertDialogParams params = (AlertDialogParams) this.params;
        params.positiveText = params.context.getText(i);
        params.positiveListener = onClickListener;
    }
}
