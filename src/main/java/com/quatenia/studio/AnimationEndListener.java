/*
 * Ends one item animation for the TranslateItemAnimator that owns it. When the
 * ViewPropertyAnimator finishes, the listener detaches itself from that animator. It then has the
 * owner stop tracking the holder, drops the holder from one of the owner's pending lists, and asks
 * the owner to report completion once nothing is left running. The mode field is fixed by which
 * constructor is used, and it picks the list and whether the view's alpha is restored.
 */
package com.quatenia.studio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final TranslateItemAnimator owner;
    public final int mode;
    public final ItemViewHolder holder;
    public final ViewPropertyAnimator animator;
    public final View view;

    /**
     * Mode 0 is chosen by passing the animator before the view; on end it restores full alpha and
     * removes the holder from changeAnimations.
     */
    public AnimationEndListener(TranslateItemAnimator owner, ItemViewHolder holder, ViewPropertyAnimator animator, View currentView) {
        mode = 0;
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        view = currentView;
    }

    /**
     * Mode 1 is chosen by passing the view before the animator; on end it removes the holder from
     * addAnimations, and on cancel it restores full alpha.
     */
    public AnimationEndListener(TranslateItemAnimator owner, ItemViewHolder holder, View view, ViewPropertyAnimator animator) {
        mode = 1;
        this.owner = owner;
        this.holder = holder;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            default:
                // Clearing the listener first means later animations started on the same view's
                // animator do not call back into this listener.
                this.animator.setListener(null);
                TranslateItemAnimator itemAnimator = this.owner;
                ItemViewHolder viewHolder = this.holder;
                itemAnimator.removeAnimatedView(viewHolder);
                itemAnimator.addAnimations.remove(viewHolder);
                itemAnimator.dispatchFinishedWhenDone();
                break;
            case 0:
                this.animator.setListener(null);
                this.view.setAlpha(1.0F);
                TranslateItemAnimator itemAnimator2 = this.owner;
                ItemViewHolder viewHolder2 = this.holder;
                itemAnimator2.removeAnimatedView(viewHolder2);
                itemAnimator2.changeAnimations.remove(viewHolder2);
                itemAnimator2.dispatchFinishedWhenDone();
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // the owner does nothing when an animation starts
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 1:
                this.view.setAlpha(1.0F);
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }
}
