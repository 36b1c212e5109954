/*
 * Lays out menu items stacked vertically, splitting the available height between them and capping
 * each item at a minimum-height setting when one is set. In shifting mode the selected item is
 * measured first and the others are measured to its height; layout then places each visible child
 * directly below the previous one.
 */
package com.quatenia.studio;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class VerticalMenuView extends BaseMenuView {
    /**
     * -1 means no minimum height has been set, so measureItemSpec uses the spec size as the cap
     * instead.
     */
    public int itemMinimumHeight = -1;
    public final FrameLayout.LayoutParams menuLayoutParams;

    public VerticalMenuView(Context context) {
        super(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the menu fills its parent's width and
        // wraps its content height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        this.menuLayoutParams = layoutParams;
        // 49 is Gravity.TOP combined with CENTER_HORIZONTAL.
        layoutParams.gravity = 49;
        setLayoutParams(layoutParams);
        setItemActiveIndicatorResizeable(true);
    }

    @Override
    public final MenuItemView createItemView(Context context) {
        return new VerticalMenuItemView(context);
    }

    public final int measureItemSpec(int parentHeightMeasureSpec, int remainingHeight, int childrenCount) {
        // Dividing by at least 1 keeps a count of zero from dividing by zero.
        int possibleHeightPerChild = remainingHeight / Math.max(1, childrenCount);
        int maxHeightPerChild = this.itemMinimumHeight;
        if (maxHeightPerChild == -1) {
            maxHeightPerChild = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        }
        // The height is the smaller of the cap and the even share, in UNSPECIFIED mode (0): with
        // 600 pixels, 4 items and itemMinimumHeight 120 the share is 150 and the result is 120.
        return View.MeasureSpec.makeMeasureSpec(Math.min(maxHeightPerChild, possibleHeightPerChild), 0);
    }

    public int getItemMinimumHeight() {
        return this.itemMinimumHeight;
    }

    public int getMenuGravity() {
        return this.menuLayoutParams.gravity;
    }

    public final int measureOtherChildren(int parentWidthMeasureSpec, int remainingHeight, int childrenCount, View child) {
        int child2HeightMeasureSpec;
        int child1HeightMeasureSpec = measureItemSpec(parentWidthMeasureSpec, remainingHeight, childrenCount);
        // Without a reference child each item gets an even share of the remaining height.
        if (child == null) {
            child2HeightMeasureSpec = measureItemSpec(parentWidthMeasureSpec, remainingHeight, childrenCount);
        } else {
            // With a reference child every other item is measured to that child's measured height.
            child2HeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), 0);
        }
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // The reference child is skipped, since onMeasure has already measured it and adds its
            // height itself.
            if (view != child) {
                int visibleHeightIfExists = 0;
                // GONE children are neither measured nor counted toward the total.
                if (view.getVisibility() != View.GONE) {
                    view.measure(parentWidthMeasureSpec, child2HeightMeasureSpec);
                    visibleHeightIfExists = view.getMeasuredHeight();
                }
                height += visibleHeightIfExists;
            }
        }
        return height;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int currentY = 0;
        int childCount = getChildCount();
        int width = right - left;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                int newBottom = child.getMeasuredHeight() + currentY;
                child.layout(0, currentY, width, newBottom);
                currentY = newBottom;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name this holds the height spec's size in pixels, the height shared among
        // the items.
        int modeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int menuItemCount = getMenu().getVisibleItems().size();
        int desiredWidth;
        // Shifting mode is only checked when there is more than one visible item.
        if (menuItemCount > 1 && BaseMenuView.isShiftingMode(getLabelVisibilityMode(), menuItemCount)) {
            // The selected item is measured first, the rest share the remaining height
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeHeight = 0;
            int otherItemsCount = menuItemCount;
            // A missing selected child leaves the full height and item count for the others.
            if (activeChild != null) {
                // The selected child's spec comes from the whole height split over all items.
                int currentChildHeightMeasureSpec = measureItemSpec(widthMeasureSpec, modeHeight, menuItemCount);
                if (activeChild.getVisibility() != View.GONE) {
                    activeChild.measure(widthMeasureSpec, currentChildHeightMeasureSpec);
                    activeHeight = activeChild.getMeasuredHeight();
                }
                // The selected child's height is taken from the pool and it no longer counts as
                // one of the items sharing it.
                modeHeight -= activeHeight;
                otherItemsCount--;
            }
            // Despite its name desiredWidth holds the sum of the child heights and becomes the
            // measured height.
            desiredWidth = measureOtherChildren(widthMeasureSpec, modeHeight, otherItemsCount, activeChild) + activeHeight;
        } else {
            desiredWidth = measureOtherChildren(widthMeasureSpec, modeHeight, menuItemCount, null);
        }
        // The width is the spec's own size; the height is the summed child heights, resolved
        // against the height spec.
        setMeasuredDimension(View.resolveSizeAndState(View.MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0), View.resolveSizeAndState(desiredWidth, heightMeasureSpec, 0));
    }

    public void setItemMinimumHeight(int itemMinimumHeight) {
        // Layout is only requested when the value actually changes.
        if (this.itemMinimumHeight != itemMinimumHeight) {
            this.itemMinimumHeight = itemMinimumHeight;
            requestLayout();
        }
    }

    public void setMenuGravity(int gravity) {
        if (this.menuLayoutParams.gravity != gravity) {
            this.menuLayoutParams.gravity = gravity;
            // The params are set again so the view picks up the new gravity.
            setLayoutParams(this.menuLayoutParams);
        }
    }
}
