/*
 * A transition listener whose behaviour depends on its type code and whose target is cast
 * according to that code. Type 0 treats the target as a View and restores its alpha to 1. Type 1
 * runs the target transition's animators. Any other type, with 2 as the default, drives a
 * TransitionGroup. Every finish path removes the listener from the transition it was attached to.
 */
package com.quatenia.studio;

import android.view.View;

public final class StepTask extends TransitionListenerBase {
    public Object target;
    public final int type;

    public StepTask() {
        this.type = 2;
    }

    public StepTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void start(TransitionBase transition) {
        if (this.type == 2) {
            TransitionGroup set = (TransitionGroup) this.target;
            // isSeeking guards the group so begin is called only once, however many children
            // start.
            if (!set.isSeeking) {
                set.begin();
                set.isSeeking = true;
            }
        }
    }

    @Override
    public final void finish(TransitionBase transition) {
        int type = this.type;
        if (type == 0) {
            View it = (View) this.target;
            AnimationHelper animationHelper = AnimationRegistry.HELPER;
            animationHelper.setAlpha(it, 1.0F);
            animationHelper.getClass();
            transition.removeListener(this);
            return;
        }
        if (type != 1) {
            TransitionGroup transitionSet = (TransitionGroup) this.target;
            // Counts finished children down: a group with childCount 3 ends on the third finish,
            // and isSeeking is cleared then.
            int i = transitionSet.childCount - 1;
            transitionSet.childCount = i;
            if (i == 0) {
                transitionSet.isSeeking = false;
                transitionSet.end();
            }
            transition.removeListener(this);
            return;
        }
        ((TransitionBase) this.target).runAnimators();
        transition.removeListener(this);
    }
}
