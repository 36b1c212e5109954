/*
 * Supplies the rail-specific item layout and icon margin resources to the shared navigation item
 * base. It also changes measuring: under an unspecified height spec, the item ends up at least as
 * tall as the size the spec carries.
 */
package com.quatenia.studio;

import android.content.Context;
import android.view.View;

public final class NavigationRailItemView extends BaseNavigationItemView {
    @Override
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    public NavigationRailItemView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an unspecified height, take at least the measured content height
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            // Mode 0 is MeasureSpec.UNSPECIFIED. For example, content 56 with a spec size of 72
            // measures 72, while content 80 with 72 keeps 80.
            int measuredHeight = Math.max(getMeasuredHeight(), size);
            setMeasuredDimension(getMeasuredWidthAndState(), View.resolveSizeAndState(measuredHeight, heightMeasureSpec, 0));
        }
    }
}
