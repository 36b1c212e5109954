/*
 * Keeps the current MediaProjection in a state flow and gives a one-time yes or no to whoever
 * asked for one. requestProjection answers at once if a projection is already held. Otherwise it
 * stores the answer callback and starts MediaProjPermissionsRequestActivity. setProjection moves
 * the shared ProjectionCallback to the new projection, then calls and clears the stored callback.
 */
package com.quatenia.studio.features.broadcast

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.util.Log
import com.quatenia.studio.ProjectionCallback
import kotlinx.coroutines.flow.MutableStateFlow

class MediaProjectionController(private val context: Context) {
    var callback: (Boolean) -> Unit = {}
    val projectionFlow: MutableStateFlow<MediaProjection?> = MutableStateFlow(null)

    private val projectionCallback = ProjectionCallback(this)

    fun setProjection(projection: MediaProjection?) {
        projectionFlow.value?.let {
            try {
                it.unregisterCallback(projectionCallback)
            } catch (e: Exception) {
                Log.e("MediaProjectionController", "Error during unregistering MediaProjection callback: $e")
            }
        }
        projection?.registerCallback(projectionCallback, null)

        projectionFlow.value = projection

        // Resetting to a no-op means each request is answered at most once.
        callback(projection != null)
        this.callback = {}
    }

    fun requestProjection(onResult: (Boolean) -> Unit) {
        this.callback = {}
        if (this.projectionFlow.value != null) {
            onResult(true)
        } else {
            this.callback = onResult
            Intent(context, MediaProjPermissionsRequestActivity::class.java).apply {
                // NEW_TASK is required when context is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also(context::startActivity)
        }
    }
}
