/*
 * Mirrors the device screen, through the current media projection, into a VirtualDisplay that
 * renders onto the Surface passed to onSurfaceChanged. The display is sized from this view's
 * measured size. It is rebuilt when a new projection arrives or the measured size changes, and
 * onRelease drops both surface and display. While attached, the view also follows the broadcast
 * mode and hides itself from the codec in camera mode. draw is empty, so the view paints nothing
 * itself.
 */
package com.quatenia.studio.features.broadcast.screen

import android.content.Context
import android.graphics.Canvas
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.view.Surface
import android.view.View
import com.quatenia.studio.AppContext
import com.quatenia.studio.R
import com.gitlab.aldato.libgstreaming.SceneWidget as VideoWidget
import com.quatenia.studio.baseParams
import com.quatenia.studio.defaultParams
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.quatenia.studio.viewScope
import com.gitlab.aldato.libgstreaming.WidgetCanvas
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.erased.instance

/**
 * Снимает экран и отображает его контент на виджете.
 */
class ScreenCaptureView(context: Context) : View(context), VideoWidget, KodeinAware {
    override val kodein by kodein()
    private val mediaProjectionController: MediaProjectionController by instance()
    override val wid = "CaptureScreenWid"
    override val widgetCanvas = WidgetCanvas()
    private val appContext: AppContext by instance()

    override var params = defaultParams()

    private var virtualDisplay: VirtualDisplay? = null

    var surface: Surface? = null

    /**
     * In CAMERA mode visibleOnCodec is false; every other mode gets true.
     */
    fun updateParams() {
        val isCamera = appContext.broadcastModeState.value == BroadcastMode.CAMERA
        this.params = baseParams().copy(visibleOnCodec = !isCamera)
    }

    override fun onSurfaceChanged(surface: Surface?) {
        this.surface = surface
        // An existing display is only pointed at the new surface, even a null one. Without a
        // display, creation is posted to the view's queue rather than run inline.
        virtualDisplay?.let {
            it.setSurface(surface)
        } ?: kotlin.run {
            virtualDisplay?.release()
            virtualDisplay = null
            post(::createVirtualDisplay)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every projection emission rebuilds the display; a null projection leaves it null.
        viewScope.launch {
            mediaProjectionController.projectionFlow.collect {
                createVirtualDisplay()
            }
        }
        viewScope.launch {
            appContext.broadcastModeState.collect {
                updateParams()
            }
        }
    }

    private var lastWidth = -1
    private var lastHeight = -1
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateParams()
        // The display size is fixed at creation, so a size change needs a new display. For
        // example, a view measured at 1080x1920 and then at 1920x1080 releases the old display and
        // posts a rebuild. With no display, nothing is rebuilt here and only the size is recorded.
        if (virtualDisplay != null && (measuredWidth != lastWidth || measuredHeight != lastHeight)) {
            virtualDisplay?.release()
            virtualDisplay = null
            post(this::createVirtualDisplay)
        }
        lastWidth = measuredWidth
        lastHeight = measuredHeight
    }

    override fun onRelease() {
        surface = null
        virtualDisplay?.release()
        virtualDisplay = null
    }

    override fun draw(canvas: Canvas) {

    }

    /**
     * Leaves the display null when there is no projection. A display made before is released.
     */
    private fun createVirtualDisplay(){
        virtualDisplay?.release()
        virtualDisplay = mediaProjectionController.projectionFlow.value?.createVirtualDisplay(
            context.getString(R.string.screen_broadcast_display),
            measuredWidth, measuredHeight, context.resources.displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            surface, null, null
        )
    }
}
