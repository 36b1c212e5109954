/*
 * Vertical LinearLayoutManager bound to one ViewPager2. It sizes prefetch space from the pager's
 * offscreen page limit. It reports each page to accessibility as a single cell at its row or
 * column. It never scrolls to bring a child rectangle into view.
 */
package com.quatenia.studio;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * LayoutManager used by {@link ViewPager2}.
 */
public final class PagerLayoutManager extends LinearLayoutManager {
    public final ViewPager2 pager;

    public PagerLayoutManager(ViewPager2 viewPager) {
        super(VERTICAL);
        pager = viewPager;
    }

    @Override
    public final void C0(RecyclerState state, int[] out) {
        int pageLimit = pager.getOffscreenPageLimit();
        // With the default limit, the normal LinearLayoutManager extra-space calculation applies.
        if (pageLimit == ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            // Only do custom prefetching of offscreen pages if requested
            super.C0(state, out);
            return;
        }
        // The same space is used before and after the current page, e.g. a 1000-pixel page with
        // limit 2 gives 2000 on each side.
        final int offscreenSpace = pager.getPageSize() * pageLimit;
        out[0] = offscreenSpace;
        out[1] = offscreenSpace;
    }

    @Override
    public final void U(ViewRecycler recycler, RecyclerState state, AccessibilityNodeInfoWrapper info) {
        super.U(recycler, state, info);
        pager.w.getClass();
    }

    @Override
    public final void W(ViewRecycler recycler, RecyclerState state,
                                  View host, AccessibilityNodeInfoWrapper info) {
        final ViewPager2 viewpager = (ViewPager2) pager.w.h;
        final int row, column;
        // On a vertical pager the adapter position becomes the row and the column stays 0; on a
        // horizontal pager it is the other way round.
        if (viewpager.getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            viewpager.j.getClass();
            row = RecyclerLayoutManager.getPosition(host);
        } else {
            row = 0;
        }

        if (viewpager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            viewpager.j.getClass();
            column = RecyclerLayoutManager.getPosition(host);
        } else {
            column = 0;
        }

        // Not a heading, and each page spans exactly one row and one column.
        info.setCollectionItemInfo(MultiRoleHandler.obtainCollectionItem(
                false, row, 1, column, 1));
    }

    @Override
    public final boolean h0(ViewRecycler recycler, RecyclerState state,
                                 int action, Bundle args) {
        pager.w.getClass();
        return super.h0(recycler, state, action, args);
    }

    @Override
    public final boolean m0(RecyclerView parent, View child, Rect rect,
                                     boolean immediate,
                                     boolean focusedChildVisible) {
        // Always false, so a request to show a child rectangle, e.g. after a focus change, never
        // scrolls the pager and reports that no scroll happened.
        return false;
    }
}
