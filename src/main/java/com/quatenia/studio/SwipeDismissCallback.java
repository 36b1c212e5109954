/*
 * Drag callback for SwipeDismissBehavior. A captured view is dragged horizontally within one width
 * of its start position and fades as it moves. On release it either settles back to its origin or
 * slides a full width off and is dismissed. Drag state changes pause or restore the timeout of the
 * Notice behind the behaviour's listener. onViewCaptured records the origin left edge and the
 * active pointer id for the later callbacks, and activePointer goes back to -1 on release.
 */
package com.quatenia.studio;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback extends ViewDragCallback {
    /**
     * -1 means no pointer owns a drag, so tryCaptureView accepts any pointer id.
     */
    public int activePointer = -1;
    public final SwipeDismissBehavior behavior;
    /**
     * The view's left edge when captured; clamping, fading and settling are all measured from it.
     */
    public int origin;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        MultiRoleHandler listener = this.behavior.listener;
        if (listener != null) {
            Notice notice = (Notice) listener.delegate;
            // State 0 restores the notice's timeout and states 1 and 2 pause it; any other value
            // changes nothing.
            if (i == 0) {
                ActivityBinding.getInstance().restoreTimeout(notice.callback);
            } else if (i == 1 || i == 2) {
                ActivityBinding.getInstance().pauseTimeout(notice.callback);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        // Fade window in pixels. For example, origin 0, width 400 and distances 0.1 and 0.6 give
        // 40 and 240, and a left of 140 gives alpha 1 - 100/200 = 0.5.
        float startAlphaSwipeDistance = ((float) this.origin) + (((float) view.getWidth()) * this.behavior.alphaStartSwipeDistance);
        float endAlphaSwipeDistance = ((float) this.origin) + (((float) view.getWidth()) * this.behavior.alphaEndSwipeDistance);
        float f = (float) i;
        // The window lies to the right of origin only, so with positive distances a drag to the
        // left keeps full alpha.
        if (f <= startAlphaSwipeDistance) {
            view.setAlpha(1.0f);
        } else if (f >= endAlphaSwipeDistance) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((f - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance))), 1.0f));
        }
    }

    @Override
    public final void onViewCaptured(View view, int i) {
        this.activePointer = i;
        this.origin = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // Asks parents not to intercept further touch events once the view is captured.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        boolean z;
        int i;
        this.activePointer = -1;
        int width = view.getWidth();
        // With fling velocity, direction decides. Direction 2 dismisses any fling. Direction 0
        // dismisses only toward the end side, which is right in LTR and left in RTL. Direction 1
        // dismisses only toward the start side. Any other value never dismisses.
        if (f != 0.0f) {
            WeakHashMap weakHashMap = ViewCompat2.viewMap;
            boolean z2 = false;
            if (ViewCompat.getLayoutDirection(view) == 1) {
                z2 = true;
            }
            int i2 = this.behavior.swipeDirection;
            if (i2 == 2) {
                z = true;
            } else if (i2 == 0) {
                if (z2) {
                    z = f < 0.0f;
                } else {
                    z = f > 0.0f;
                }
            } else if (i2 != 1) {
                z = false;
            } else if (z2) {
                z = f > 0.0f;
            } else {
                z = f < 0.0f;
            }
        } else if (Math.abs(view.getLeft() - this.origin) < Math.round(((float) view.getWidth()) * 0.5f)) {
            // released without velocity: dismiss only once dragged past half the width
            z = false;
        } else {
            // Without velocity, swipeDirection is not checked. For example, with width 400 the
            // threshold is 200, so a release 200 px or more from origin dismisses and 199 px snaps
            // back.
            z = true;
        }
        if (z) {
            // Slides fully off in the fling direction, or without velocity on the side it was
            // dragged to. A view still at the origin goes right.
            if (f < 0.0f || (f == 0.0f && view.getLeft() < this.origin)) {
                // For example, origin 0 and width 400 give a target of -400 here or 400 below.
                i = this.origin - width;
            } else {
                i = this.origin + width;
            }
        } else {
            // Not dismissed, so the view settles back where the drag began.
            i = this.origin;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // While settleCapturedViewAt reports movement still to do, a Runner carrying the dismiss
        // flag is posted on the next animation frame. When nothing has to move, a dismissal is
        // reported to the listener at once.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(i, view.getTop())) {
            Runner runner = new Runner(swipeDismissBehavior, view, z);
            WeakHashMap weakHashMap = ViewCompat2.viewMap;
            ViewPostCompat.postOnAnimation(view, runner);
        } else if (z) {
            MultiRoleHandler listener = swipeDismissBehavior.listener;
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        int i2 = this.activePointer;
        // Another pointer cannot take over a drag already owned by a different pointer id, and
        // capture also needs canSwipeDismissView to agree.
        return (i2 == -1 || i2 == i) && this.behavior.canSwipeDismissView(view);
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        int i2;
        int i3;
        int width;
        WeakHashMap weakHashMap = ViewCompat2.viewMap;
        boolean z = false;
        if (ViewCompat.getLayoutDirection(view) == 1) {
            z = true;
        }
        int i4 = this.behavior.swipeDirection;
        // Direction 0 allows movement only toward the end side, direction 1 only toward the start
        // side, and any other value either way; each range spans one width from origin. For
        // example, origin 0, width 400 and direction 0 in LTR clamp 500 to 400 and -50 to 0.
        if (i4 == 0) {
            if (z) {
                i2 = this.origin - view.getWidth();
                i3 = this.origin;
            } else {
                int i5 = this.origin;
                width = view.getWidth() + i5;
                i2 = i5;
                i3 = width;
            }
        } else if (i4 != 1) {
            i2 = this.origin - view.getWidth();
            width = this.origin + view.getWidth();
            i3 = width;
        } else if (z) {
            i2 = this.origin;
            width = view.getWidth() + i2;
            i3 = width;
        } else {
            i2 = this.origin - view.getWidth();
            i3 = this.origin;
        }
        return Math.min(Math.max(i2, i), i3);
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        // Vertical movement is locked; the view keeps its current top.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        // The range equals the view's width, matching the one-width clamp and settle distance.
        return view.getWidth();
    }
}
