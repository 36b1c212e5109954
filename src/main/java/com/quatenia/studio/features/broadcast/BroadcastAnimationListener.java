/*
 * Runs when a BroadcastStartStopButton's animation ends. It clears the button's progress bar and
 * label, then takes one of two paths. If the animation was cancelled, it hands the broadcast to
 * updateBroadcastIdInRepository. Otherwise it shows CONNECTING and sends StartBroadcast through
 * the host's actionListener. onAnimationCancel only records the cancel, and the choice is made in
 * onAnimationEnd.
 */
package com.quatenia.studio.features.broadcast;

import android.animation.Animator;
import android.widget.ProgressBar;

import com.da.core_data.usecases.model.Broadcast;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.StartBroadcast;

public final class BroadcastAnimationListener implements Animator.AnimatorListener {

    public final BroadcastStartStopButton host;

    public final Broadcast broadcast;

    /**
     * Set by onAnimationCancel. Android's Animator calls onAnimationEnd after onAnimationCancel,
     * so the end handler reads this flag to tell a cancelled run from a finished one.
     */
    public boolean cancelled;

    public BroadcastAnimationListener(BroadcastStartStopButton host, Broadcast broadcast) {
        this.host = host;
        this.broadcast = broadcast;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");

        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");

        ((ProgressBar)host.binding.progress).setProgress(0);

        ((BroadcastStateButton)host.binding.view).setText(null);

        if (cancelled) {
            BroadcastStartStopButton.updateBroadcastIdInRepository(host, broadcast);

            return;
        }

        ((BroadcastStateButton)host.binding.view).setState(BroadcastStateButton.State.CONNECTING);

        host.actionListener.invoke(new StartBroadcast(broadcast));
    }
}
