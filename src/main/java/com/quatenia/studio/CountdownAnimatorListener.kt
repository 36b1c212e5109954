package com.quatenia.studio

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.da.core_data.usecases.model.Broadcast
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.BroadcastStateButton2

/**
 * End of BroadcastStateButton2's start countdown: the bar empties; a countdown that ran out (was
 * not cancelled) tells the server the broadcast starts, sets CONNECTING and hands the start action
 * to the button's listener.
 */
class CountdownAnimatorListener(
    private val owner: BroadcastStateButton2,
    private val broadcast: Broadcast
) : AnimatorListenerAdapter() {

    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        owner.binding.progressBar.progress = 0
        if (cancelled) return
        owner.updateBroadcast(broadcast)
        owner.binding.button.state = BroadcastStateButton.State.CONNECTING
        owner.callback(StartBroadcast(broadcast))
    }
}
