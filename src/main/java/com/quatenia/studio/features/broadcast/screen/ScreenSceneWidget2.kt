/*
 * Mirrors the device screen into a scene widget by creating a VirtualDisplay from the current
 * media projection, sized to the view's measured size and rendering into the surface passed to
 * onSurfaceAvailable. The display is released and rebuilt when the projection emits, when the
 * measured size changes, or when a surface arrives with no display, and it is released when the
 * surface is destroyed. Rebuilds are posted to the view's queue, so they run after the current
 * callback. Params are recomputed on measure and on mode changes, so the widget is hidden in
 * camera mode.
 */
package com.quatenia.studio.features.broadcast.screen

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.view.Surface
import android.view.View
import com.quatenia.studio.AppContext
import com.quatenia.studio.KodeinAware
import com.quatenia.studio.KodeinContext
import com.quatenia.studio.KodeinContexts
import com.quatenia.studio.KodeinTrigger
import com.quatenia.studio.R
import com.quatenia.studio.defaultParams
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.quatenia.studio.viewParams
import com.quatenia.studio.viewScope
import com.gitlab.aldato.libgstreaming.SceneWidget
import com.gitlab.aldato.libgstreaming.WidgetCanvas
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class ScreenSceneWidget2(context: Context) : View(context), SceneWidget, KodeinAware {
    override val kodein: Kodein by closestKodein()
    override val kodeinContext: KodeinContext<*>
        get() = KodeinContexts.ANY
    override val kodeinTrigger: KodeinTrigger? = null

    private val mediaProjectionController: MediaProjectionController by instance()
    private val appContext: AppContext by instance()

    override val wid: String
        get() = wtag

    override val widgetCanvas = WidgetCanvas()

    /**
     * Set by onSurfaceAvailable and cleared by onSurfaceDestroyed; a display built while this is
     * null has no output surface.
     */
    var surface: Surface? = null
    private var virtualDisplay: VirtualDisplay? = null

    /**
     * Only updateParams reassigns this, copying the view-derived params and setting visibility
     * from the broadcast mode.
     */
    override var params: SceneWidget.Params = defaultParams(this)
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreate the virtual display whenever the media projection changes.
        viewScope(this).launch {
            // The emitted value is ignored because createVirtualDisplay reads the projection's
            // current value itself.
            mediaProjectionController
                .resultIntent
                .collect { _ ->
                    virtualDisplay?.release()
                    virtualDisplay = null
                    post { createVirtualDisplay(this@ScreenSceneWidget2) }
                }
        }
        viewScope(this).launch {
            // Re-evaluates visibility on every combined mode emission, not only during measure.
            appContext.combinedModeState.collect { updateParams() }
        }
    }

    /**
     * A value of -1 never equals a real measured size, so the first measure always records the new
     * size.
     */
    private var lastWidth = -1
    private var lastHeight = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateParams()
        // If a display built at 1080x1920 is re-measured at 720x1280, it is released and rebuilt
        // at the new size; without an existing display, nothing is rebuilt here.
        if (virtualDisplay != null && (measuredWidth != lastWidth || measuredHeight != lastHeight)) {
            virtualDisplay?.release()
            virtualDisplay = null
            post { createVirtualDisplay(this) }
        }
        lastWidth = measuredWidth
        lastHeight = measuredHeight
    }

    fun updateParams() {
        val mode = appContext.broadcastSettings().broadcastMode()
        params = viewParams(this).copy(
            visible = mode != BroadcastMode.CAMERA
        )
    }

    override fun onSurfaceAvailable(surface: Surface) {
        this.surface = surface
        // An existing display is just pointed at the new surface; otherwise one is built after
        // this callback returns.
        virtualDisplay?.run {
            setSurface(surface)
        } ?: also {
            virtualDisplay?.release()
            virtualDisplay = null
            post { createVirtualDisplay(this) }
        }
    }

    override fun onSurfaceDestroyed() {
        surface = null
        virtualDisplay?.release()
        virtualDisplay = null
    }

    /**
     * Suppressed because super.draw is skipped; the visible content reaches the scene through the
     * virtual display.
     */
    @SuppressLint("MissingSuperCall")
    // Intentionally draws nothing.
    override fun draw(canvas: Canvas?) {
    }

    companion object {
        private const val wtag = "CaptureScreenWid"

        fun createVirtualDisplay(view: ScreenSceneWidget2) {
            val mediaProjection = view.mediaProjectionController.resultIntent.value
            // Releasing first keeps a posted rebuild from leaving an earlier display running.
            view.virtualDisplay?.release()

            // With no projection, the safe call yields null, so the widget is left without a
            // display until the projection emits again.
            view.virtualDisplay = mediaProjection?.createVirtualDisplay(
                view.context.getString(R.string.screen_broadcast_display),
                view.measuredWidth,
                view.measuredHeight,
                view.context.resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                view.surface,
                null,
                null
            )
        }
    }
}
