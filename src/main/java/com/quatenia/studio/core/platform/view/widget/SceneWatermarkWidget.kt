/*
 * Extends the watermark view into a scene widget that renders into a WidgetCanvas and publishes
 * its params. Any change to position, measurement, layout or the codec flag rebuilds params from
 * LifecycleHelper.currentParams with visibleOnCodec replaced, then posts a redraw. Each draw also
 * pushes the frame to the surface.
 */
package com.quatenia.studio.core.platform.view.widget

import android.content.Context
import android.graphics.Canvas
import android.view.Surface

import com.quatenia.studio.LifecycleHelper
import com.quatenia.studio.core.platform.view.screen.BaseWatermarkWidget
import com.gitlab.aldato.libgstreaming.SceneWidget
import com.gitlab.aldato.libgstreaming.WidgetCanvas

class SceneWatermarkWidget(context: Context): BaseWatermarkWidget(context), SceneWidget {


    /**
     * Setting this republishes params at once, so visibleOnCodec follows it.
     */
    var showWidgetOnCodec = true
    set(value) {
        field = value
        updateParams()
    }

    override val widgetCanvas = WidgetCanvas {
        // This calls the inherited draw rather than the override below, so rendering into the
        // widget canvas does not call drawToSurface again.
        super.draw(it)
    }

    override var params: SceneWidget.Params = LifecycleHelper.initialParams(this)
    override val wid: String
        get() = "watermarkwid"

    override fun onReady() {}

    override fun onSurfaceChanged(surface: Surface?) {
        postInvalidate()
    }

    fun updateParams() {
        params = LifecycleHelper.currentParams(this).copy(
            visibleOnCodec = showWidgetOnCodec
        )
        postInvalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateParams()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateParams()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        widgetCanvas.drawToSurface()
    }
    override fun setX(x: Float) {
        super.setX(x)
        updateParams()
    }

    override fun setY(y: Float) {
        super.setY(y)
        updateParams()
    }

    override fun setZ(z: Float) {
        super.setZ(z)
        updateParams()
    }
}
