package com.quatenia.studio

import android.animation.ValueAnimator
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.BroadcastStateButton2

/**
 * Start countdown of BroadcastStateButton2, on each frame: the countdown stops once the button
 * has left STARTING (the broadcast was stopped meanwhile), so no start follows.
 */
class CountdownUpdateListener(private val owner: BroadcastStateButton2) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (owner.binding.button.state != BroadcastStateButton.State.STARTING) {
            animation.cancel()
        }
    }
}
