package com.quatenia.studio

import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import java.util.Locale
import java.util.TimerTask

/**
 * One tick of the broadcast's duration: the time since startTime (ms since the epoch) is shown as
 * H:MM:SS on the panel, on the main thread.
 */
class DurationTimerTask(
    private val container: BroadcastUiContainer,
    private val startTime: Long
) : TimerTask() {
    override fun run() {
        val seconds = (System.currentTimeMillis() - startTime).coerceAtLeast(0L) / 1000
        val text = String.format(
            Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60
        )
        val view = container.binding.broadcastDurationTextView
        view.post { view.text = text }
    }
}
