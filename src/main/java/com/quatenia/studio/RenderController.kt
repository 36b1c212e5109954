package com.quatenia.studio

import android.util.Size
import android.view.Surface
import com.gitlab.aldato.libgstreaming.StreamingContext

/**
 * Holds where the scene is drawn for the stream: the video encoder's input surface and its size.
 * The GL compositor that draws the widgets into it (RenderDestination) is not part of this
 * build; this keeps the output state only.
 */
class RenderController(val context: StreamingContext) {
    var outputSurface: Surface? = null
        private set
    var outputSize: Size? = null
        private set

    fun attachOutput(surface: Surface, size: Size) {
        outputSurface = surface
        outputSize = size
    }

    fun releaseOutput() {
        outputSurface = null
        outputSize = null
    }
}
