/*
 * A touch listener that auto-scrolls a popup list while a touch is held near its edges. Each down
 * or move event converts the touch position into per-axis scroll speeds with computeScrollDelta
 * and computeEdgeValue, then stores them in the shared ScrollerState. If the list can still move
 * in the vertical direction, the scroll runnable is posted after the tap timeout or run at once.
 * Up and cancel events end scrolling through updateScrollState, which records a ramp-down from the
 * current value. Per-axis settings are two-element arrays, with index 0 for x and 1 for y.
 */
package com.quatenia.studio;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;

public final class ListViewAutoScroller implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final PopupListView adapterView;
    public final float[] deltaMin;
    /**
     * Fraction of the view size, per axis, that counts as the edge zone; set to 0.2 in the
     * constructor.
     */
    public final float[] edgeRatios;
    public boolean enabled;
    public final AccelerateInterpolator interpolator;
    public final float[] maxSpeed;
    public final float[] maxValues;
    /**
     * Edge-zone mode read by computeEdgeValue; always 1 here.
     */
    public final int mode;
    public final float[] minSpeed;
    public final ListView listView;
    public final ScrollerState scrollState;
    public boolean scrolling;
    public ViewAction scrollRunnable;
    public boolean active;
    public boolean scrollPending;
    public boolean touching;
    public final int tapTimeout;

    public ListViewAutoScroller(PopupListView elementView) {
        this.edgeRatios = new float[]{0.0F, 0.0F};
        this.maxValues = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.deltaMin = new float[]{0.0F, 0.0F};
        this.minSpeed = new float[]{0.0F, 0.0F};
        this.maxSpeed = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.listView = elementView;
        this.interpolator = new AccelerateInterpolator();
        ScrollerState state = new ScrollerState();
        // Long.MIN_VALUE and -1 mark the state as never started and never stopped.
        state.startTime = Long.MIN_VALUE;
        state.stopTime = -1L;
        state.deltaTime = 0L;
        this.scrollState = state;

        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        // Density-scaled speed limits rounded to whole thousandths: at density 2, maxSpeed is 3150
        // / 1000 = 3.15 and minSpeed is 630 / 1000 = 0.63.
        float maxCoeff = (int) (1575 * density + 0.5f) / 1000.0f;
        maxSpeed[0] = maxCoeff;
        maxSpeed[1] = maxCoeff;
        float minCoeff = (int) (density * 315 + 0.5f) / 1000.0f;
        minSpeed[0] = minCoeff;
        minSpeed[1] = minCoeff;
        mode = 1;
        maxValues[0] = Float.MAX_VALUE;
        maxValues[1] = Float.MAX_VALUE;
        edgeRatios[0] = 0.2F;
        edgeRatios[1] = 0.2F;

        deltaMin[0] = 0.001F;
        deltaMin[1] = 0.001F;
        tapTimeout = TAP_TIMEOUT;
        state.rampUpDuration = 500;
        state.rampDownDuration = 500;
        this.adapterView = elementView;
    }

    /**
     * Caps input at max first and then raises it to min, so clamp(5, 0, 3) is 3 and clamp(-1, 0,
     * 3) is 0.
     */
    public static float clamp(float input, float min, float max) {
        if (input > max) {
            return max;
        } else {
            return (input < min ? min : input);
        }
    }

    /**
     * Subtracts the near-edge strength from the far-edge strength, shapes the result with the
     * accelerating interpolator, and scales it by deltaMin times maxSize within the speed limits.
     * Example at density 1: size 500 and location 20 give an edge of 100 and a near strength of
     * 0.8, so the difference is -0.8 and the shaped value is -0.64. Scaling by 0.001 * 500 gives
     * 0.32, which lies within [0.315, 1.575], so the result is -0.32, moving toward the start.
     */
    public final float computeScrollDelta(float locationInView, float size, float maxSize, int axis) {
        float edge1 = edgeRatios[axis] * size;
        float max = maxValues[axis];
        float clamped = clamp(edge1, 0.0F, max);
        float normalizedDistanceSmall = computeEdgeValue(locationInView, clamped);
        float normalizedDistanceLarge = computeEdgeValue(size - locationInView, clamped) - normalizedDistanceSmall;
        float scrollDelta = 0.0F;
        float targetVelocity;
        if (normalizedDistanceLarge < 0.0F) {
            targetVelocity = clamp(
                    -this.interpolator.getInterpolation(-normalizedDistanceLarge),
                    -1.0F,
                    1.0F
            );
        } else {
            targetVelocity = normalizedDistanceLarge > 0.0F
                    ? clamp(
                    this.interpolator.getInterpolation(normalizedDistanceLarge),
                    -1.0F,
                    1.0F
            )
                    : 0.0F;
        }

        // A zero target skips the speed clamp; otherwise the minimum speed would force motion even
        // at the edge boundary.
        if (targetVelocity != 0.0F) {
            float deltaMin = this.deltaMin[axis];
            float minSpeed = this.minSpeed[axis];
            float maxSpeed = this.maxSpeed[axis];
            deltaMin *= maxSize;

            scrollDelta = targetVelocity > 0.0F
                    ? clamp(targetVelocity * deltaMin, minSpeed, maxSpeed)
                    : -clamp(-targetVelocity * deltaMin, minSpeed, maxSpeed);
        }
        return scrollDelta;
    }

    public final float computeEdgeValue(float relativeCoordinate, float value) {
        // A zero-width edge yields no pull and avoids dividing by zero.
        if (value == 0.0F) {
            return 0.0F;
        } else {
            int mode = this.mode;
            if (mode != 0 && mode != 1) {
                return mode == 2 && relativeCoordinate < 0.0F ? relativeCoordinate / -value : 0.0F;
            } else if (relativeCoordinate < value) {
                if (relativeCoordinate >= 0.0F) {
                    return 1.0F - relativeCoordinate / value;
                } else {
                    // Positions beyond the view's edge keep full pull only while scrolling is
                    // already active in mode 1.
                    return this.active && mode == 1 ? 1.0F : 0.0F;
                }
            } else {
                return 0.0F;
            }
        }
    }

    public final void updateScrollState() {
        // While scrolling is set, only the active flag is cleared; the timing fields are not
        // touched.
        if (scrolling) {
            active = false;
        } else {
            ScrollerState scrollState = this.scrollState;
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Elapsed time since the start is clamped to [0, rampDownDuration] before the
            // ramp-down value is sampled.
            int timeTarget = (int)(now - scrollState.startTime);
            if (timeTarget > scrollState.rampDownDuration) {
                timeTarget = scrollState.rampDownDuration;
            } else if (timeTarget < 0) {
                timeTarget = 0;
            }
            scrollState.effectiveRampDown = timeTarget;
            scrollState.stopValue = scrollState.valueAt(now);
            scrollState.stopTime = now;
        }
    }

    public final boolean canScroll() {
        ScrollerState scrollState = this.scrollState;
        float vertical = scrollState.targetVelocityY;
        // Reduces the vertical target to its sign; a zero target gives 0 / 0 = NaN, which casts to
        // 0 and so reports that nothing can scroll.
        int verticalDirection = (int) (vertical / Math.abs(vertical));
        // Only the vertical direction is checked; the horizontal result is discarded.
        Math.abs(scrollState.targetVelocityX);

        if (verticalDirection != 0) {
            PopupListView view = this.adapterView;
            int itemCount = view.getCount();
            if (itemCount != 0) {
                int childCount = view.getChildCount();
                if (verticalDirection > 0) {
                    int position = view.getFirstVisiblePosition();
                    // Forward scrolling is possible while items lie past the last visible child or
                    // that child's bottom extends below the view.
                    return ((position + childCount < itemCount) || (view.getChildAt(childCount - 1).getBottom() > view.getHeight()));
                } else if (verticalDirection < 0) {
                    int position = view.getFirstVisiblePosition();
                    // Backward scrolling is possible while the first visible position is above 0
                    // or the first child's top is above the view.
                    return ((position > 0) || (view.getChildAt(0).getTop() < 0));
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        } else {
            int action = event.getActionMasked();
            switch (action) {
                case 0:
                    // Case 0 resets the pending flag and then falls through into the speed
                    // computation of case 2.
                    touching = true;
                    scrollPending = false;
                case 2:
                    float xSpeed = computeScrollDelta(
                            event.getX(),
                            (float) view.getWidth(),
                            (float) listView.getWidth(),
                            0
                    );
                    float ySpeed = computeScrollDelta(
                            event.getY(),
                            (float) view.getHeight(),
                            (float) listView.getHeight(),
                            1
                    );
                    scrollState.targetVelocityX = xSpeed;
                    scrollState.targetVelocityY = ySpeed;
                    // Starts the runnable only once per activation; later moves just update the
                    // target velocities.
                    if (!active && canScroll()) {
                        if (scrollRunnable == null) {
                            scrollRunnable = new ViewAction(this, 1);
                        }
                        active = true;
                        scrolling = true;
                        // The first start waits one tap timeout so that a brief tap does not
                        // scroll; once scrollPending is set, restarts run immediately.
                        if (!scrollPending && tapTimeout > 0) {
                            ViewAction runnable = scrollRunnable;
                            WeakHashMap viewMap = ViewCompat2.VIEW_MAP;
                            ViewPost.postDelayed(listView, runnable, tapTimeout);
                        } else {
                            scrollRunnable.run();
                        }
                        scrollPending = true;
                    }
                    break;
                // Case 1 falls through to case 3, so both end scrolling the same way.
                case 1:

                case 3:
                    updateScrollState();
            }
        }
        // Always returns false, so the list still receives every touch event.
        return false;
    }


}
