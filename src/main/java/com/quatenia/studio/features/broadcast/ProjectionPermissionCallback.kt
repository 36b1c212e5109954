package com.quatenia.studio.features.broadcast

import android.app.Activity
import android.content.Context
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * The answer to the screen capture consent: a granted one becomes the controller's projection, a
 * refused one leaves none (the waiting requester hears false). The asking activity then closes.
 */
internal class ProjectionPermissionCallback(
    private val activity: MediaProjPermissionsRequestActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        val projection = if (result.resultCode == Activity.RESULT_OK && data != null) {
            val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            manager.getMediaProjection(result.resultCode, data)
        } else {
            null
        }
        activity.mediaProjectionController.setProjection(projection)
        activity.finish()
    }
}
