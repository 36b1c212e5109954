package com.gitlab.aldato.libgstreaming

import android.util.SizeF
import android.view.Surface

/**
 * A widget drawn into the stream's picture: named by wid, painted through its widgetCanvas onto
 * the surface it is given (onSurfaceChanged), and placed in the scene by its params.
 */
interface SceneWidget {
    val wid: String
    val widgetCanvas: WidgetCanvas

    val params: Params

    /** The surface the widget now draws into (widgetCanvas), or null when it has none. */
    fun onSurfaceChanged(surface: Surface?)

    /** The widget is in the scene and may draw. */
    fun onReady() {}

    /** The widget left the scene: it lets go of what it holds for drawing. */
    fun onRelease() {}

    /**
     * Placement of a widget: position, z order (higher is drawn later), size in scene pixels,
     * scale, rotation, whether it reaches the encoder, the size of its texture buffer (its own
     * size unless given), opacity and horizontal mirroring.
     */
    data class Params(
        val x: Float,
        val y: Float,
        val z: Int,
        val width: Float,
        val height: Float,
        val scaleX: Float,
        val scaleY: Float,
        val rotation: Rotation,
        val visibleOnCodec: Boolean,
        val textureBuffer: SizeF = SizeF(width, height),
        val alpha: Float = 1f,
        val flipHorizontal: Boolean = false,
    )
}
