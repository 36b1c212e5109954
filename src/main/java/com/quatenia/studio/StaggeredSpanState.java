/*
 * Per-span state for a StaggeredGridLayoutManager: the span's child views in order, plus start and
 * end line values cached lazily. Integer.MIN_VALUE marks a cache as unset. getStartLine and
 * getEndLine fill the cache from the first or last view on demand, and clear resets both. The
 * visibility and focus searches walk the list in a direction chosen by the manager's w field and
 * compare values from its r field.
 */
package com.quatenia.studio;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpanState {
    /**
     * Holds Integer.MIN_VALUE until getEndLine fills it through cacheEnd.
     */
    public int cachedEnd;
    /**
     * Same sentinel rule; getStartLine fills it from the first view.
     */
    public int cachedStart;
    /**
     * Starts at 0 and is set back to 0 by clear; nothing else in this class changes it.
     */
    public int deletedSize;
    public final StaggeredGridLayoutManager layoutManager;
    public final int index;
    /**
     * Child views of this span; getStartLine reads index 0 and cacheEnd reads the last index.
     */
    public final ArrayList views;

    public StaggeredSpanState(StaggeredGridLayoutManager staggeredGridLayoutManager, int i) {
        this.layoutManager = staggeredGridLayoutManager;
        ArrayList arrayList = new ArrayList();
        this.views = arrayList;
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.deletedSize = 0;
        this.index = i;
    }

    public final void cacheEnd() {
        ArrayList arrayList = this.views;
        // Throws IndexOutOfBoundsException on an empty list, so callers must check for emptiness
        // first, as getEndLine does.
        View view = (View) arrayList.get(arrayList.size() - 1);
        StaggeredLayoutParams layoutParams = (StaggeredLayoutParams) view.getLayoutParams();
        this.cachedEnd = this.layoutManager.r.b(view);
        // getClass() only null-checks the params, and its result is discarded; the cast above
        // already throws if the params have another type.
        layoutParams.getClass();
    }

    /**
     * Restores the state set by the constructor, so the next line query recomputes from the views.
     */
    public final void clear() {
        this.views.clear();
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.deletedSize = 0;
    }

    public final int getVisibleEndPosition() {
        // When w is true the end is searched from the last view backward, otherwise from the first
        // view forward; getVisibleStartPosition uses the opposite orders.
        boolean z = this.layoutManager.w;
        ArrayList arrayList = this.views;
        if (z) {
            return findVisibleChildPosition(arrayList.size() - 1, -1);
        }
        return findVisibleChildPosition(0, arrayList.size());
    }

    public final int getVisibleStartPosition() {
        boolean z = this.layoutManager.w;
        ArrayList arrayList = this.views;
        if (z) {
            return findVisibleChildPosition(0, arrayList.size());
        }
        return findVisibleChildPosition(arrayList.size() - 1, -1);
    }

    // Position of the first child in [fromIndex, toIndex) that is visible but not fully inside the bounds, or -1.
    public final int findVisibleChildPosition(int fromIndex, int toIndex) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        int startBound = staggeredGridLayoutManager.r.k();
        int endBound = staggeredGridLayoutManager.r.g();
        // The direction follows from the argument order, and toIndex itself is never read. An
        // empty list gives (0, 0) or (-1, -1) and returns -1 without touching a view.
        int step = toIndex > fromIndex ? 1 : -1;
        int position = fromIndex;
        while (true) {
            ArrayList arrayList = this.views;
            if (position == toIndex) {
                return -1;
            }
            View view = (View) arrayList.get(position);
            int childStart = staggeredGridLayoutManager.r.e(view);
            int childEnd = staggeredGridLayoutManager.r.b(view);
            // Example with bounds 0 to 1000: a child spanning -50 to 200 matches; one at 100 to
            // 300 is fully inside and is skipped; one at 1100 to 1300 lies outside and is skipped.
            if (childStart <= endBound && childEnd >= startBound && (childStart < startBound || childEnd > endBound)) {
                // Returns the position RecyclerLayoutManager reports for the view, not the view's
                // index in views.
                return RecyclerLayoutManager.getPosition(view);
            }
            position += step;
        }
    }

    /**
     * A cached value is returned unchanged until clear resets it. With no cache and no views, the
     * caller's i comes back as the default line.
     */
    public final int getEndLine(int i) {
        int end = this.cachedEnd;
        if (end != Integer.MIN_VALUE) {
            return end;
        }
        if (this.views.size() == 0) {
            return i;
        }
        cacheEnd();
        return this.cachedEnd;
    }

    /**
     * Walks from one end of the list and returns the last view reached before the first one that
     * fails. A view fails when it has no focusable content, or when its position has reached i in
     * the direction set by w. Direction -1 starts at index 0, and any other value starts at the
     * last index. Example: w false, direction -1, positions 10, 11, 12 and i = 12 return the view
     * at 11. The method returns null when the first view examined already fails.
     */
    public final View findEdgeView(int i, int direction) {
        ArrayList arrayList = this.views;
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        View view = null;
        if (direction == -1) {
            int size = arrayList.size();
            for (int j = 0; j < size; j++) {
                View view2 = (View) arrayList.get(j);
                if ((staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(view2) <= i) || (!staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(view2) >= i) || !view2.hasFocusable()) {
                    break;
                }
                view = view2;
            }
        } else {
            for (int j = arrayList.size() - 1; j >= 0; j--) {
                View view3 = (View) arrayList.get(j);
                if ((staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(view3) >= i) || (!staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(view3) <= i) || !view3.hasFocusable()) {
                    break;
                }
                view = view3;
            }
        }
        return view;
    }

    /**
     * Mirrors getEndLine, but computes the start inline from the first view instead of through a
     * helper.
     */
    public final int getStartLine(int i) {
        int start = this.cachedStart;
        if (start != Integer.MIN_VALUE) {
            return start;
        }
        if (this.views.size() == 0) {
            return i;
        }
        View view = (View) this.views.get(0);
        StaggeredLayoutParams layoutParams = (StaggeredLayoutParams) view.getLayoutParams();
        this.cachedStart = this.layoutManager.r.e(view);
        layoutParams.getClass();
        return this.cachedStart;
    }
}
