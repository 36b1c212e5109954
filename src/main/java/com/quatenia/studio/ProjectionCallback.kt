package com.quatenia.studio

import android.media.projection.MediaProjection
import com.quatenia.studio.features.broadcast.MediaProjectionController

/**
 * Registered on the held screen capture projection: when the system or the user stops it, the
 * controller drops it, so its flow turns to null.
 */
class ProjectionCallback(private val controller: MediaProjectionController) : MediaProjection.Callback() {
    override fun onStop() {
        controller.setProjection(null)
    }
}
