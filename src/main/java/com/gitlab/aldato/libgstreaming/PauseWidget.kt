/*
 * Draws a pause cover image as a scene widget. When the surface changes, any pending load is
 * cancelled and a new Coil request is started. Until the load finishes, whatever bitmap is already
 * held is drawn. When the image arrives, the listener stores the bitmap, resizes the widget to the
 * bitmap, rebuilds params and draws again. The placeholder, fallback and error images all use the
 * default cover.
 */
package com.gitlab.aldato.libgstreaming

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.view.Surface
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import com.quatenia.studio.R
import kotlin.math.min

class PauseWidget(private val context: StreamingContext): SceneWidget {
    private var uri: Uri? = null
    private var request: Disposable? = null
    private var bitmap: Bitmap? = null
    // Set by the render destination, which then calls updateParams.
    @JvmField
    var mirrored = false
    @JvmField
    var size = Size(0,0)
    /**
     * This is a snapshot. Changing size or mirrored does not alter it until calcParams runs.
     */
    override var params = SceneWidget.Params(
        0f,0f,1000,size.width.toFloat(),size.height.toFloat(),1f,1f,Rotation.ROTATION_0,mirrored
    )
        private set

    private fun calcParams() {
        params = SceneWidget.Params(
            0f,0f,1000,size.width.toFloat(),size.height.toFloat(),1f,1f,Rotation.ROTATION_0,mirrored
        )
    }

    // Rebuilds params after the owner changed size or mirrored.
    fun updateParams() = calcParams()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    override val widgetCanvas = WidgetCanvas {
        drawOntoCanvas(it)
    }

    override val wid: String
        get() = "pauseWidget"

    private fun drawOntoCanvas(canvas: Canvas) {
        // Nothing is drawn until a size is known.
        if (size.width == 0 || size.height == 0) return

        val bitmap = bitmap ?: return
        // shrink to fit the widget if needed, never enlarge
        val scale = if (bitmap.width <= size.width && bitmap.height <= size.height) {
            1f
        } else {
            min(size.width .toFloat() / bitmap.width .toFloat(),
                size.height.toFloat() / bitmap.height.toFloat())
        }
        // center the scaled bitmap
        val offset = Math.round((size.width  - scale * bitmap.width ) * 0.5f)
        val leftV  = Math.round((size.height - scale * bitmap.height) * 0.5f)

        // The scale is applied first so the translation is in widget pixels.
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(offset.toFloat(), leftV.toFloat())
        }
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    override fun onSurfaceChanged(surface: Surface?) {
        // Cancels the previous load so a late result cannot overwrite the new one.
        request?.dispose()
        val request = ImageRequest.Builder(context.androidContext)
            .placeholder(R.drawable.default_pause_cover)
            .fallback(R.drawable.default_pause_cover)
            .error(R.drawable.default_pause_cover)
            .data(uri)
            .target(PauseListener())
            .build()
        this.request = context.androidContext.imageLoader.enqueue(request)
        // Draws right away with the current bitmap, before the new load completes.
        widgetCanvas.drawToSurface()
    }

    override fun onRelease() {
        request?.dispose()
        request = null
        bitmap = null

    }

    private inner class PauseListener: Target {
        override fun onSuccess(result: Drawable) {
            val bitmap = result.toBitmap()
            this@PauseWidget.bitmap = bitmap
            // Once the widget is sized to the bitmap, later draws use scale 1 and zero offsets.
            this@PauseWidget.size = Size(bitmap.width, bitmap.height)
            calcParams()
            widgetCanvas.drawToSurface()
        }
    }
}
