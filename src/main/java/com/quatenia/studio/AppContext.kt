package com.quatenia.studio

import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.gitlab.aldato.libgstreaming.RenderMode
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AppContext {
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

    /** Operations in flight that the overlay button shows as loading; zero or less: none. */
    val overlayGroundingFlow = MutableStateFlow(0)

    /** Whether a broadcast can be started now; the overlay button's streaming state follows it. */
    val broadcastAllowedState = MutableStateFlow(true)

    /** True while a system dialog is in front of the overlay. */
    val systemShowingDialogState = MutableStateFlow(false)

    /** The render errors shown in the overlay's error banner; empty: no banner. */
    val errorRendersState = MutableStateFlow<List<String>>(emptyList())

    /**
     * Closes the app at the user's request (the main menu's close button): the streaming UI is
     * released and the service ends the process, as the notification's close action does.
     */
    fun exit() {
        releaseStreamingUi(true)
        streamingService.shutdown(true)
    }

    /**
     * After a sign-out: the streaming session ends and the app starts again from its first
     * screen, which asks for a sign-in.
     */
    fun refreshToken() {
        releaseStreamingUi(true)
        streamingService.shutdown(false)
        ProcessPhoenix.triggerRebirth(streamingService)
    }

    /**
     * Keeps the process's one AppContext for code outside the Kodein container. App inits it
     * with the instance the container binds as a singleton, so both are the same object.
     */
    class Holder {
        lateinit var appContext: AppContext
            private set

        fun init(app: KodeinAware) {
            appContext = app.kodein.direct.instance()
        }
    }

    companion object {
        @JvmField
        val holder = Holder()
    }
}
