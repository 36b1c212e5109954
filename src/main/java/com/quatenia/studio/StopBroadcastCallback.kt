package com.quatenia.studio

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/**
 * Called with the broadcast's length (ms) once it has stopped: the stream is off, and the length
 * is logged, with whether the broadcast stopped on an error (isBad).
 */
class StopBroadcastCallback(
    private val container: BroadcastUiContainer,
    private val isBad: Boolean
) : (Long) -> Unit {
    override fun invoke(broadcastTime: Long) {
        container.viewModel.streamToggles.value = false
        FirebaseAnalytics.getInstance(container.context).logEvent(
            "broadcastStopped",
            Bundle().apply {
                putLong("duration_ms", broadcastTime)
                putBoolean("with_error", isBad)
            }
        )
    }
}
