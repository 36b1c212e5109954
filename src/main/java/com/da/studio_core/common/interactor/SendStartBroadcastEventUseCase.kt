/*
 * Reports the start of a broadcast by combining the broadcast id and widgets from Params with the
 * account id and video settings from Preferences. run returns at once. The Preferences reads and
 * the request both happen later in a GlobalScope coroutine, so they see the settings as they are
 * then.
 */
package com.da.studio_core.common.interactor

import com.quatenia.studio.DaApi
import com.quatenia.studio.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendStartBroadcastEventUseCase(
    private val preferences: Preferences,
) : KoinComponent {

    private val apiLazy: DaApi by inject()

    fun run(params: Params) {
        GlobalScope.launch(Dispatchers.IO) {
            // An account id must already be stored; a null throws inside the coroutine, not in the
            // caller.
            val userId = preferences.getAccountId()!!
            // Only two labels exist: when isFrontCamera is false, the broadcast is reported as
            // "screen".
            val cameraType = if (preferences.isFrontCamera) {
                FRONT_CAMERA
            } else {
                SCREEN
            }
            apiLazy.api()
                .broadcastStartEvent(
                    broadcastId = params.broadcastId,
                    userId = userId,
                    width = preferences.videoSize.size.width,
                    height = preferences.videoSize.size.height,
                    frameRate = preferences.frameRate.value,
                    widgets = params.widgets,
                    cameraType = cameraType,
                    isMirrored = preferences.isMirrored
                )
        }
    }

    companion object {
        private const val FRONT_CAMERA = "front_camera"
        private const val SCREEN = "screen"
    }

    data class Params(
        val broadcastId: String,
        val widgets: List<String>,
    )
}
