package com.quatenia.studio

import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/**
 * A follow-up of the broadcast panel, picked by kind: 8 once the camera and microphone permissions
 * are granted, 9 the retry of a failed backend request. Both ask for the account's settings and
 * the stream again.
 */
class ContainerAction(private val kind: Int, private val container: BroadcastUiContainer) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8, 9 -> container.requestAccessAndDas()
        }
    }
}
