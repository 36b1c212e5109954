/*
 * Runs one of three actions on a Notice, chosen by the kind given at construction. Kind 0 raises
 * the bottom margin of the notice's view when its resting bottom edge sits inside the gesture
 * inset. Kind 1 calls the notice's callback handler. Any other kind makes the view visible and
 * animates it in, either by fading and scaling or by sliding. The view is read from the notice at
 * run time, and kind 0 and the default do nothing while it is null.
 */
package com.quatenia.studio;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

public final class SnackbarRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0, 1, or anything else.
     */
    public final int kind;
    public final Notice notice;

    public SnackbarRunnable(Notice notice, int kind) {
        this.kind = kind;
        this.notice = notice;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Notice notice = this.notice;
        switch (kind) {
            case 0:
                // Lift the view above the bottom gesture area when it overlaps it.
                if (notice.view != null && notice.context != null) {
                    WindowManager windowManager = (WindowManager) notice.context.getSystemService("window");
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // Real metrics include the system bars, so screenHeight is the full display
                    // height that getLocationOnScreen coordinates are measured against.
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;
                    int[] location = new int[2];
                    SnackbarView snackbarView = notice.view;
                    snackbarView.getLocationOnScreen(location);
                    int height = location[1] + snackbarView.getHeight();
                    int translationY = (int) notice.view.getTranslationY();
                    int distanceToBottom = screenHeight - height;
                    // getLocationOnScreen already includes the current translation, so adding
                    // translationY back gives the gap at rest. For example, screen 2000, top 1800,
                    // height 150 and translation 0 give bottom 1950 and a bottomGap of 50.
                    int bottomGap = translationY + distanceToBottom;
                    int gestureInset = notice.gestureInset;
                    if (bottomGap < gestureInset) {
                        ViewGroup.LayoutParams layoutParams = notice.view.getLayoutParams();
                        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                            // Without margin params there is nothing to adjust, so the inset is
                            // skipped and only a warning is logged.
                            Log.w(Notice.TAG, "Unable to apply gesture inset because layout params are not MarginLayoutParams");
                            break;
                        } else {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                            // Adds only the shortfall to the existing margin: with gestureInset 80
                            // and bottomGap 50, the margin grows by 30.
                            marginLayoutParams.bottomMargin = (gestureInset - bottomGap) + marginLayoutParams.bottomMargin;
                            notice.view.requestLayout();
                            break;
                        }
                    }
                }
                break;
            case 1:
                notice.handleCallback();
                return;
            default:
                SnackbarView current = notice.view;
                if (current != null) {
                    ViewParent parent = current.getParent();
                    SnackbarView snackbarView = notice.view;
                    // Visibility changes only when the view has a parent, but the animation below
                    // starts either way.
                    if (parent != null) {
                        snackbarView.setVisibility(0);
                    }
                    if (snackbarView.getAnimationMode() == 1) {
                        // Fade and scale in.
                        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        alphaAnimator.setInterpolator(Interpolators.FADE);
                        alphaAnimator.addUpdateListener(new AnimatorUpdateListener(notice, 0, (byte) 0));
                        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
                        scaleAnimator.setInterpolator(Interpolators.SCALE);
                        scaleAnimator.addUpdateListener(new AnimatorUpdateListener(notice, 1, (byte) 0));
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(alphaAnimator, scaleAnimator);
                        // Both animators take the 150 ms set on the AnimatorSet; the end listener
                        // gets code 3 here, while the slide path uses 1.
                        animatorSet.setDuration(150L);
                        animatorSet.addListener(new AnimatorEndListener(notice, 3));
                        animatorSet.start();
                        return;
                    } else {
                        // Slide in from below.
                        int offset = snackbarView.getHeight();
                        ViewGroup.LayoutParams layoutParams = snackbarView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            offset += ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                        }
                        // Set before start so the view is not drawn at its resting place before
                        // the first frame.
                        snackbarView.setTranslationY(offset);
                        ValueAnimator valueAnimator = new ValueAnimator();
                        // Runs from offset down to 0 over 250 ms, and the update listener gets the
                        // same starting offset.
                        valueAnimator.setIntValues(offset, 0);
                        valueAnimator.setInterpolator(Interpolators.SLIDE);
                        valueAnimator.setDuration(250L);
                        valueAnimator.addListener(new AnimatorEndListener(notice, 1));
                        valueAnimator.addUpdateListener(new AnimatorUpdateListener(notice, offset));
                        valueAnimator.start();
                        return;
                    }
                }
                // With no view there is nothing to show.
                return;
        }
    }
}
