/*
 * Draws the widget layout into an external Surface rather than the view's own canvas. Assigning
 * surface schedules a redraw, and draw locks a hardware canvas on it, clears it and lets the
 * parent layout paint its children there; with no surface nothing is drawn.
 */
package com.quatenia.studio.features.broadcast

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Surface
import com.quatenia.studio.features.editor.WidgetLayout

class WidgetDrawerLayout(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int
) : WidgetLayout(context, attributeSet, defStyle) {


    var surface: Surface? = null
        set(value) {
            field = value

            // post queues the invalidate on the view's message queue, so the redraw runs on the UI
            // thread even if surface is set from elsewhere.
            post {
                invalidate()
            }
        }


    override fun draw(canvas: Canvas) {
        // Не рисуем виджеты, пока не добавили ни одного

        if (childCount == 0 && surface == null) return


        val surf = surface

        if (surf != null) {
            // Производим отрисовку на Surface

            val lockCanvas = surf.lockHardwareCanvas()
            try {
                // Clears the previous frame to transparent so widgets are not drawn over stale
                // pixels.
                lockCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                super.draw(lockCanvas)
            } finally {
                surf.unlockCanvasAndPost(lockCanvas)
            }

        }
    }

}
