package com.quatenia.studio

import com.gitlab.aldato.libgstreaming.SceneWidget
import java.util.concurrent.CopyOnWriteArrayList
import android.util.Size
import android.view.Surface
import com.gitlab.aldato.libgstreaming.StreamingContext

/**
 * Holds where the scene is drawn for the stream: the video encoder's input surface and its size.
 * The GL compositor that draws the widgets into it (RenderDestination) is not part of this
 * build; this keeps the output state and the widgets it would draw.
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

    /** The widgets drawn into the stream (the scene's video widgets), in the order added. */
    val widgets: MutableList<SceneWidget> = CopyOnWriteArrayList()

    /** The scene's frame, sized by the editor's layout. */
    val frameInfo = FrameInfo()

    /** The GL compositor that draws the widgets into outputSurface; none on a host without GL. */
    var glRenderer: GlRenderer? = null

    class FrameInfo {
        var size: Size? = null
    }

    /** What the scene's layout tells the GL compositor: widgets added or removed, a new size. */
    interface GlRenderer {
        fun addWidgets(widgets: List<SceneWidget>)
        fun removeWidget(widget: SceneWidget)
        fun onSizeChanged()
    }
}
