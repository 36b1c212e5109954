/*
 * Snaps a RecyclerView so that the child closest to the centre of the scrolling axis ends up
 * centred. attachToRecyclerView registers the scroll listener and this fling listener, then snaps
 * at once. findSnapView picks the nearest child, calculateDistanceToFinalSnap measures its offset
 * from the centre, and the view scrolls by that amount. Per-axis helpers are cached and rebuilt
 * whenever the layout manager changes.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CenterSnapHelper extends FlingListener {

    public AxisHelper verticalHelper;

    public AxisHelper horizontalHelper;

    public RecyclerView recyclerView;

    public final SnapScrollListener scrollListener = new SnapScrollListener(this);


    /**
     * Signed offset of the child's centre from the container's centre. Example: start 100 and size
     * 200 give a child centre of 200; total space 1000 and start padding 20 give a container
     * centre of 520, so the result is -320, a negative value for a child that sits before the
     * centre.
     */
    public static int distanceToCenter(View view, ViewModelBase viewModelBase) {
        int start = viewModelBase.getDecoratedStart(view);
        int childCenter = viewModelBase.getDecoratedMeasurement(view) / 2 + start;
        int containerCenter = (viewModelBase.getTotalSpace() / 2) + viewModelBase.getStartAfterPadding();
        return childCenter - containerCenter;
    }

    /**
     * Returns null when there are no children. Otherwise it scans every attached child and keeps
     * the one whose centre is closest to the container centre. Because the comparison is strict,
     * the first child wins a tie.
     */
    public static View findCenterView(RecyclerLayoutManager recyclerLayoutManager, ViewModelBase viewModelBase) {
        int childCount = recyclerLayoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View nearestChild = null;
        int center = (viewModelBase.getTotalSpace() / 2) + viewModelBase.getStartAfterPadding();
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerLayoutManager.getChildAt(i);
            int start = viewModelBase.getDecoratedStart(child);
            int halfSize = viewModelBase.getDecoratedMeasurement(child) / 2;
            int distance = Math.abs((start + halfSize) - center);
            if (distance < closestDistance) {
                nearestChild = child;
                closestDistance = distance;
            }
        }
        return nearestChild;
    }

    /**
     * Attaching the same view again does nothing. Otherwise the listeners are first removed from
     * the old view, so one helper never drives two views.
     */
    public final void attachToRecyclerView(RecyclerView recyclerView) {
        RecyclerView oldRecyclerView = this.recyclerView;
        if (oldRecyclerView == recyclerView) {
            return;
        }
        final SnapScrollListener scrollListener = this.scrollListener;
        if (oldRecyclerView != null) {
            // The old view's scroll listener list is read straight from its l0 field, and the list
            // may be null.
            ArrayList listeners = oldRecyclerView.l0;
            if (listeners != null) {
                listeners.remove(scrollListener);
            }
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // The new view must not already have a fling listener; it holds only one, so another
            // helper would be silently replaced.
            if (recyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            this.recyclerView.h(scrollListener);
            this.recyclerView.setOnFlingListener(this);
            new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());
            // Snaps at once, so an already scrolled list is aligned as soon as it is attached.
            snapToTargetExistingView();
        }
    }

    /**
     * Returns {x, y}. An axis the layout manager can't scroll stays 0, and the result feeds the
     * scroll call in snapToTargetExistingView.
     */
    public final int[] calculateDistanceToFinalSnap( RecyclerLayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * The vertical axis is checked first, so a layout manager that scrolls both ways is judged
     * only by the vertical centre.
     */
    public View findSnapView( RecyclerLayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        } else {
            return null;
        }
    }

    /**
     * Reuses the cached helper only when it was built for the same layout manager; otherwise it
     * builds a new one with axis argument 0.
     */
    public final ViewModelBase getHorizontalHelper(RecyclerLayoutManager layoutManager) {
        ViewModelBase helper = this.horizontalHelper;
        if (helper == null || (RecyclerLayoutManager) helper.layoutManager != layoutManager) {
            this.horizontalHelper = new AxisHelper(layoutManager, 0);
        }
        return this.horizontalHelper;
    }

    /**
     * Same caching rule as the horizontal helper, but builds with axis argument 1.
     */
    public final ViewModelBase getVerticalHelper(RecyclerLayoutManager layoutManager) {
        ViewModelBase helper = this.verticalHelper;
        if (helper == null || (RecyclerLayoutManager) helper.layoutManager != layoutManager) {
            this.verticalHelper = new AxisHelper(layoutManager, 1);
        }
        return this.verticalHelper;
    }

    /**
     * Returns quietly when there is no view, layout manager or child to snap to.
     */
    public final void snapToTargetExistingView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
         RecyclerLayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        // The view is passed to e0 only when some offset is nonzero, so an already centred child
        // causes no call.
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            this.recyclerView.e0(snapDistance[0], snapDistance[1], false);
        }
    }
}
