package com.quatenia.studio

import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.gitlab.aldato.libgstreaming.RenderMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

internal class AppContext {
    val broadcastModeState = MutableStateFlow(BroadcastMode.SCREEN)
    val renderModeState = MutableStateFlow(RenderMode.OverlayAndUI)
    lateinit var streamingService: StreamingService
    lateinit var gStreamingController: GStreamingController
    lateinit var avatarController: AvatarController

    /**
     * Both sources are StateFlows, so a collector gets the current pair at once, then a new pair
     * whenever either mode changes.
     */
    val combinedModeState = combine(renderModeState, broadcastModeState) { renderMode, broadcastMode ->
        renderMode to broadcastMode
    }

    fun getCurrentModes(): Pair<RenderMode, BroadcastMode> = renderModeState.value to broadcastModeState.value

    fun releaseStreamingUi(closeAvatar: Boolean) {
        gStreamingController.pipeline.stop()
        if (closeAvatar) {
            with(avatarController) {
                // The field is cleared before finishing, so a later setAvatar(null) sees no change
                // and does not call stopStreaming again.
                val activity = avatarActivity
                avatarActivity = null
                activity?.finishAndRemoveTask()
                avatarActivity = null
            }
        }
    }

    fun stopStreaming(closeAvatar: Boolean) {
        // The streaming UI is released before the service is stopped.
        releaseStreamingUi(closeAvatar)
        streamingService.stopStreaming(closeAvatar)
    }
}
