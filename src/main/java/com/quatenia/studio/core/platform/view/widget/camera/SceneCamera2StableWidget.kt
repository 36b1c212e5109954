/*
 * Shows a full-screen camera preview in a TextureView whose SurfaceTexture buffer is held at a
 * fixed camera size, and publishes that texture's Surface together with an externally supplied
 * Surface as a numbered set through surfaceState2. Texture callbacks, onSurfaceChanged and
 * onRelease update the two surface fields and republish. updateTransform builds the view matrix
 * for rotation, 16:9 fitting and mirroring, and keeps a scale-only copy in previewTransform.
 * buildParams maps the widget bounds through that copy into the SceneWidget.Params kept in
 * lastParams. Layout, measurement, the position and scale setters, errors and activation each
 * rebuild those params through refreshParams.
 */
package com.quatenia.studio.core.platform.view.widget.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.util.Size
import android.util.SizeF
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout

import com.quatenia.studio.lifecycleScope

import com.quatenia.studio.AppContext
import com.quatenia.studio.DebugFlags
import com.quatenia.studio.GRenderController
import com.quatenia.studio.LifecycleHelper.createParams as widgetParams
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.gitlab.aldato.libgstreaming.RenderMode
import com.gitlab.aldato.libgstreaming.Rotation
import com.gitlab.aldato.libgstreaming.SceneWidget
import com.gitlab.aldato.libgstreaming.WidgetCanvas

import kotlin.math.min

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.kodein.di.generic.instance

/**
 * Полноэкранное превью камеры.
 * Показывается только в режиме OverlayAndUI и при отсутствии ошибки.
 */
@SuppressLint("ViewConstructor")
open class SceneCamera2StableWidget(
    context: Context,
) : BaseCamera2Widget(context), SceneWidget {

    override val wid: String get() = "FullscreenCameraWid"

    override val params: SceneWidget.Params get() = lastParams

    override val widgetCanvas = WidgetCanvas {

    }
    private val gRenderContext by instance<GRenderController>()
    val appContext by instance<AppContext>()
    lateinit var tv: TextureView

    companion object {
        /**
         * Uses the display's real size: the fixed size is kept only when the shorter side is at
         * least 1080 pixels and DebugFlags.alwaysLowRes is off, otherwise 1280x720 is returned;
         * e.g. a 2400x1080 display keeps the fixed size, a 1600x720 one falls back.
         */
        fun computeCamSize(wm: WindowManager, fixed: Size): Size {
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
            val size = when (DebugFlags.alwaysLowRes) {
                true -> Size(1280, 720)
                false -> when (min(point.x, point.y) >= 1080) {
                    true -> Size(fixed.width, fixed.height)
                    false -> Size(1280, 720)
                }
            }
            return size
        }
    }

    /**
     * Visibility and params are recomputed after the base call because both tv visibility and
     * visibleOnCodec read error.
     */
    final override fun updateError(e: Throwable?) {
        super.updateError(e)
        updateVisibility(appContext.getCurrentModes())
        refreshParams()
    }

    /**
     * Same value sizes the SurfaceTexture buffer, the textureBuffer in params and every published
     * surface set, so an override changes all three together.
     */
    open val camSize = computeCamSize(wm, Size(1920, 1080))
    /**
     * When false, updateTransform scales the fitted frame back up by the inverse of the fit
     * factor.
     */
    private var mirrorPreview = preferences.isMirrorPreview()
    /**
     * Receives only the fit and inverse scales, never the rotation or the mirror, and is applied
     * to the widget bounds in buildParams.
     */
    private var previewTransform = Matrix()
    private var previewRect = RectF()
    /**
     * Created when the texture becomes available and set to null before the Surface is released.
     */
    private var textureSurface: Surface? = null
    private var externalSurface: Surface? = null
    // Counts the published surface sets.
    private var epoch = 0

    // Рассчитать Params этой камеры (положение/размер, rotation, flip, размер камеры)
    open fun buildParams(showVisibleCamera: Boolean): SceneWidget.Params {
        // Any rotation value other than 90, 180 or 270 is treated as 0.
        val rot = when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> Rotation.ROTATION_90
            Surface.ROTATION_180 -> Rotation.ROTATION_180
            Surface.ROTATION_270 -> Rotation.ROTATION_270
            else -> Rotation.ROTATION_0
        }
        // Built from left/top and the measured size, so the rect is in parent coordinates; the
        // field is reused and overwritten on each call.
        previewRect.set(
            left.toFloat(),
            top.toFloat(),
            left.toFloat() + measuredWidth.toFloat(),
            top.toFloat() + measuredHeight.toFloat()
        )
        if (showVisibleCamera) {
            previewTransform.mapRect(previewRect)
        }
        // Starts from the base params and overrides geometry, buffer size, rotation, flip and
        // codec visibility while alpha is carried over unchanged.
        val rawParams = widgetParams(this)
        return rawParams.copy(
            x = previewRect.left,
            y = previewRect.top,
            width = previewRect.width(),
            height = previewRect.height(),
            alpha = rawParams.alpha,
            textureBuffer = SizeF(camSize.width.toFloat(), camSize.height.toFloat()),
            rotation = rot,
            flipHorizontal = preferenceFlag && disabled,
            visibleOnCodec = error == null,
        )
    }

    /**
     * Publishes the non-null surfaces with the current epoch and then increments it, so the first
     * set carries 0; with neither surface present an empty list is still published.
     */
    fun publishSurfaces() {
        surfaceState2.value = Surfaces(
            aa = epoch,
            surfaces = listOfNotNull(textureSurface, externalSurface),
            size = camSize
        )
        epoch++
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            // Buffer is forced to camSize whatever the view's pixel size; the transform computed
            // next corrects the aspect.
            surface.setDefaultBufferSize(camSize.width, camSize.height)
            updateTransform(width.toFloat(), height.toFloat())
            textureSurface = Surface(surface)
            publishSurfaces()
        }

        override fun onSurfaceTextureDestroyed(s: SurfaceTexture): Boolean {
            // The set without this surface is published before the old Surface is released, so
            // consumers drop it first; returning true leaves releasing the SurfaceTexture to
            // TextureView.
            val oldSurface = textureSurface
            textureSurface = null
            publishSurfaces()
            oldSurface?.release()
            return true
        }

        override fun onSurfaceTextureSizeChanged(
            s: SurfaceTexture,
            w: Int,
            h: Int
        ) {
            // Only the buffer size and transform are redone; the existing Surface is kept and
            // nothing is republished.
            s.setDefaultBufferSize(camSize.width, camSize.height)
            updateTransform(w.toFloat(), h.toFloat())
        }

        override fun onSurfaceTextureUpdated(s: SurfaceTexture) {}
    }

    init {
        tv = TextureView(context).apply {
            surfaceTextureListener = surfaceListener
        }
        addView(tv, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))
    }

    // Зеркалим при необходимости (через флаг "is_front_cam_flipped")
    fun updateTransform(viewWidth: Float, viewHeight: Float) {
        val screenRotation = wm.defaultDisplay.rotation
        val previewRect = RectF(0f, 0f, viewWidth, viewHeight)
        val centerX = previewRect.centerX()
        val centerY = previewRect.centerY()
        val matrix = Matrix()
        previewTransform.reset()
        // ROTATION_90 and ROTATION_270 are 1 and 3, giving -90 or +90 degrees; the following scale
        // swaps the aspect so the rotated frame covers the same box.
        if (screenRotation == Surface.ROTATION_270 || screenRotation == Surface.ROTATION_90) {
            matrix.postRotate((screenRotation - 2) * 90f, centerX, centerY)
            matrix.postScale(viewWidth / viewHeight, viewHeight / viewWidth, centerX, centerY)
        } else {
            matrix.postRotate(screenRotation * 90f, centerX, centerY)
        }
        // Вписываем кадр 16:9 в размеры view
        val scaleX: Float
        val scaleY: Float
        // For a 1000x500 view a is about 889, so scaleX becomes 0.889 and scaleY 1; for 800x500
        // scaleX stays 1 and scaleY is 450/500 = 0.9; a 600x800 view takes the middle branch with
        // scaleX 450/600 = 0.75.
        if (viewWidth > viewHeight) {
            val a = viewHeight * (16f / 9f)
            if (viewWidth < a) {
                scaleX = 1f
                scaleY = (viewWidth / (16f / 9f)) / viewHeight
            } else {
                scaleX = a / viewWidth
                scaleY = 1f
            }
        } else if (viewWidth > (9f / 16f) * viewHeight) {
            scaleX = (viewHeight / (16f / 9f)) / viewWidth
            scaleY = 1f
        } else {
            scaleX = 1f
            scaleY = viewWidth * (16f / 9f) / viewHeight
        }
        matrix.postScale(scaleX, scaleY, centerX, centerY)
        previewTransform.postScale(scaleX, scaleY, centerX, centerY)
        // In the 1000x500 case the inverse is 1.125, turning 0.889 by 1 into 1 by 1.125, so the
        // frame covers the view instead of fitting inside it.
        if (!mirrorPreview) {
            // Один из масштабов всегда 1, поэтому произведение равно масштабу вписывания
            val inverse = 1f / (scaleX * scaleY)
            matrix.postScale(inverse, inverse, centerX, centerY)
            previewTransform.postScale(inverse, inverse, centerX, centerY)
        }
        // Mirror goes into the view matrix only; the same condition sets flipHorizontal in
        // buildParams.
        if (preferenceFlag && disabled) {
            matrix.postScale(-1f, 1f, centerX, centerY)
        }
        tv.setTransform(matrix)
        refreshParams()
    }

    /**
     * disabled feeds the mirror condition, so the transform is rebuilt with the texture's current
     * size.
     */
    final override fun setActive(showVisibleCamera: Boolean) {
        disabled = !showVisibleCamera
        updateTransform(tv.width.toFloat(), tv.height.toFloat())
        refreshParams()
    }

    /**
     * Each change republishes, so the epoch advances; onRelease publishes a set holding only the
     * texture surface.
     */
    final override fun onSurfaceChanged(surface: Surface?) {
        externalSurface = surface
        publishSurfaces()
    }

    final override fun onRelease() {
        externalSurface = null
        publishSurfaces()
    }

    open fun updateVisibility(pair: Pair<RenderMode, BroadcastMode>) {
        tv.visibility = if (pair.first == RenderMode.OverlayAndUI && error == null)
            View.VISIBLE else View.GONE
    }

    fun refreshParams() {
        lastParams = buildParams(true)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flipped key updates preferenceFlag and the transform; any other key re-reads the
        // mirror preview setting.
        lifecycleScope.launch {
            preferences.changedKeys().collect { key ->
                if (key == "is_front_cam_flipped") {
                    preferenceFlag = preferences.isMirrored
                    updateTransform(tv.width.toFloat(), tv.height.toFloat())
                    refreshParams()
                } else {
                    val updated = preferences.isMirrorPreview()
                    val changed = mirrorPreview != updated
                    mirrorPreview = updated
                    // Without an available texture only the field changes, and the next
                    // onSurfaceTextureAvailable applies it through updateTransform.
                    if (changed && tv.isAvailable) {
                        gRenderContext.applyPreviewMode(!updated)
                        updateTransform(tv.width.toFloat(), tv.height.toFloat())
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Mode changes only toggle tv visibility; params are not rebuilt here.
            appContext.combinedModeState.collect {
                updateVisibility(it)
            }
        }
    }

    /**
     * Layout, measure and the position and scale setters below each rebuild lastParams so the
     * params getter follows the current view geometry.
     */
    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        refreshParams()
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        refreshParams()
    }

    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        refreshParams()
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        refreshParams()
    }

    override fun setX(x: Float) {
        super.setX(x)
        refreshParams()
    }

    override fun setY(y: Float) {
        super.setY(y)
        refreshParams()
    }

    override fun setZ(z: Float) {
        super.setZ(z)
        refreshParams()
    }
}
