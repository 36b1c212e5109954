/*
 * Animator listener with three behaviours chosen by constructor through mode, sharing one boolean
 * flag whose meaning differs per mode. Mode 0 shows or hides a view around the animation, mode 1
 * manages a temporary hardware layer, and mode 2 settles an AnimatedDrawer's show or hide state
 * unless the run was cancelled.
 */
package com.quatenia.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.WeakHashMap;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public boolean cancelled;
    public final Object target;

    public VisibilityAnimatorListener(View target, boolean cancelled) {
        this.mode = 0;
        this.cancelled = cancelled;
        this.target = target;
    }

    public VisibilityAnimatorListener(AnimatedDrawer target) {
        this.mode = 2;
        this.target = target;
        this.cancelled = false;
    }

    public VisibilityAnimatorListener(View target) {
        this.mode = 1;
        this.cancelled = false;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 2:
                // Only mode 2 records cancellation, so its onAnimationEnd can skip the state
                // update.
                this.cancelled = true;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                // Mode 0: with the flag unset the view is hidden (INVISIBLE, 4) at the end; with
                // it set the view is made VISIBLE at the start instead.
                if (!this.cancelled) {
                    ((View) this.target).setVisibility(4);
                }
                break;
            case 1:
                AmountPickerSetterView amountPickerSetterView = AnimationRegistry.instance;
                View view = (View) this.target;
                amountPickerSetterView.setViewAlpha(view, 1.0f);
                // The flag is set only if onAnimationStart switched on the hardware layer, so only
                // that case is reverted to layer type 0.
                if (this.cancelled) {
                    view.setLayerType(0, null);
                }
                break;
            default:
                // A cancelled run resets the flag for reuse and leaves the drawer's state alone.
                if (this.cancelled) {
                    this.cancelled = false;
                    return;
                }
                AnimatedDrawer animatedDrawable = (AnimatedDrawer) this.target;
                // An animated value of 0 means fully hidden, giving state 0 via setState; any
                // other value leaves it shown as state 2 and redraws the host.
                if (((Float) animatedDrawable.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    animatedDrawable.animationState = 0;
                    animatedDrawable.setState(0);
                } else {
                    animatedDrawable.animationState = 2;
                    animatedDrawable.hostView.invalidate();
                }
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                if (this.cancelled) {
                    ((View) obj).setVisibility(0);
                    return;
                }
                return;
            case 1:
                WeakHashMap weakHashMap = ViewCompat2.viewMap;
                View view = (View) obj;
                // A hardware layer (type 2) is added only when the view reports overlapping
                // rendering and has no layer yet; the flag remembers this for the end callback.
                if (ViewPost.hasOverlappingRendering(view) && view.getLayerType() == 0) {
                    this.cancelled = true;
                    view.setLayerType(2, null);
                    return;
                }
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
