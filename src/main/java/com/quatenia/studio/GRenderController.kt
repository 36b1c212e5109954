package com.quatenia.studio

import com.quatenia.studio.features.editor.WidgetsLayout
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.gitlab.aldato.libgstreaming.GStreaming

/**
 * The scene's render settings for the stream: which camera feeds it, whether the camera preview
 * keeps its aspect ratio, and the preview mode handed to the renderer (the GL renderer itself is
 * the device below this).
 */
class GRenderController(
    val gStreaming: GStreaming,
    private val preferences: Preferences,
    private val cameraManager: CameraManager,
) {

    /**
     * The front camera is used when the setting asks for it and the device has one; otherwise the
     * back camera.
     */
    val useFrontCamera: Boolean
        get() = preferences.isFrontCamera && cameraManager.cameraIdList.any {
            cameraManager.getCameraCharacteristics(it)
                .get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
        }

    /** Stored; true: the camera fills the frame instead of keeping its aspect ratio. */
    val camsRatioDisabled: Boolean
        get() = (preferences as PreferencesImpl).sharedPreferences.getBoolean(CAMS_RATIO_DISABLED, false)

    /**
     * What the renderer draws: the scene as it is, or the camera preview (full frame when the
     * aspect ratio is not kept).
     */
    var sourceMode: SourceMode = DefaultSource
        private set

    fun updateCamsRatioDisabled(disabled: Boolean) {
        (preferences as PreferencesImpl).sharedPreferences.edit()
            .putBoolean(CAMS_RATIO_DISABLED, disabled)
            .apply()
        // A preview already shown follows the new setting at once.
        if (sourceMode is PreviewMode) {
            sourceMode = PreviewMode(disabled)
        }
    }

    fun applyPreviewMode(enabled: Boolean) {
        sourceMode = if (enabled) PreviewMode(camsRatioDisabled) else DefaultSource
    }

    /** The scene's layout, which registers itself when it is built. */
    lateinit var owner: WidgetsLayout

    val widgetsLayout: WidgetsLayout get() = owner

    /** The stream that the scene is rendered into. */
    val streamer: GStreaming get() = gStreaming

    private companion object {
        const val CAMS_RATIO_DISABLED = "is_cams_ratio_disabled"
    }
}
