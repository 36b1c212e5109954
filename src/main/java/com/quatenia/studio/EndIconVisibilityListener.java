/*
 * Ties a TextInputLayout end icon's visibility to an animation's edges: kind 0 makes it visible
 * when its animation starts, kind 1 hides it when its animation ends, so in both cases the icon
 * stays visible while the animation runs. Other kind and callback pairs fall through to the
 * adapter's empty handlers.
 */
package com.quatenia.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EndIconVisibilityListener extends AnimatorListenerAdapter {
    public final int kind;
    public final SuffixUpdater owner;

    public EndIconVisibilityListener(SuffixUpdater owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 1:
                this.owner.textInputLayout
                        .setEndIconVisible(false);
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }

    public final void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                this.owner.textInputLayout
                        .setEndIconVisible(true);
                break;
            default:
                super.onAnimationStart(animation);
        }
    }
}
