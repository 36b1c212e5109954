/*
 * Animator listener with two modes picked by the constructor. Kind 1 forwards start, end and
 * cancel to an AnimationCallback and hands the view over on cancel. Kind 0 adds the animator to
 * the owner's runningAnimators on start, and on end removes it from both that list and the
 * ArrayMap. The first and second fields swap roles between the modes, so each cast must match the
 * kind.
 */
package com.quatenia.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object first;
    public final Object second;

    public AnimatorListener(AnimationCallback callback, View v) {
        kind = 1;
        this.first = callback;
        this.second = v;
    }

    public AnimatorListener(AnimatorOwner owner, ArrayMap arrayMap) {
        kind = 0;
        this.second = owner;
        this.first = arrayMap;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        switch (kind) {
            case 0 -> {
                ((ArrayMap) first).remove(animator);
                ((AnimatorOwner) second).runningAnimators.remove(animator);
            }
            default -> ((AnimationCallback) first).onEnd();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {

        switch (kind) {
            case 0 -> ((AnimatorOwner) second).runningAnimators.add(animator);
            default -> ((AnimationCallback) first).onStart();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        // Kind 0 ignores cancel here; Android still delivers onAnimationEnd after a cancel, and
        // that is where its tracking is cleared.
        switch (kind) {
            case 1 -> ((AnimationCallback) first).onCancel((View) second);
            default -> super.onAnimationCancel(animation);
        }
    }
}
