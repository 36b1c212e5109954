/*
 * A WebView shows a widget's web page as a transparent, scroll-free layer and keeps its Params in
 * step with its transform and with the scene's visibility. Construction sets up the client and
 * settings, takes the user agent from Kodein and loads the URL. While the view is attached, each
 * scene-state emission decides whether the page is painted. Every layout, measure or x/y/z/scale
 * change goes through updateParams, which posts a redraw. draw paints the page only when it is
 * visible, then hands the frame to widgetCanvas, and a flag makes postInvalidateOnAnimation drop
 * one request after a frame drawn while the canvas has a surface.
 */
package com.quatenia.studio.core.platform.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.Surface
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.da.core_auth.DaAuthController
import com.quatenia.studio.EditableWidget
import com.quatenia.studio.NoTouchListener
import com.quatenia.studio.Params
import com.quatenia.studio.StreamingCoordinator
import com.quatenia.studio.VideoWidget
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.WidgetWebViewClient
import com.quatenia.studio.currentParams
import com.quatenia.studio.getDefaultParams
import com.quatenia.studio.isVisibleIn
import com.quatenia.studio.resolveVisibility
import com.quatenia.studio.viewCoroutineScope
import com.quatenia.studio.widgetState
import com.gitlab.aldato.libgstreaming.WidgetCanvas
import kotlinx.coroutines.launch
import com.quatenia.studio.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetView(
    context: Context,
    override val widgetMeta: WidgetMeta,
    url: String
): WebView(context), VideoWidget, KodeinAware, EditableWidget, KoinComponent {
    override val kodein: Kodein by closestKodein()
    private val webUserAgent: String by instance("web_user_agent")
    private val appContext: StreamingCoordinator by instance()
    private val daAuthController2: DaAuthController by inject()
    /**
     * Set from the scene state; when false, draw skips the page but still hands the frame to
     * widgetCanvas.
     */
    private var drawContent = true
    /**
     * Set by draw and read and cleared by postInvalidateOnAnimation.
     */
    var ignorePostInvalidateOnAnimation = false
    override var params: Params = getDefaultParams()
        private set

    /**
     * The lambda calls WebView.draw directly, so drawing through widgetCanvas paints the page
     * whatever drawContent is, and it does not re-enter the draw override below.
     */
    override val widgetCanvas = WidgetCanvas { canvas: Canvas -> super.draw(canvas) }

    override fun getWid(): String = widgetMeta.id

    init {
        // A top-left pivot makes setScaleX/setScaleY grow the view from the same corner that
        // setX/setY place.
        pivotX = 0f
        pivotY = 0f

        webViewClient = WidgetWebViewClient()

        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        with(settings) {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true
            userAgentString = webUserAgent
        }

        setBackgroundColor(Color.TRANSPARENT)
        setOnTouchListener(NoTouchListener(3))

        // The page is loaded last, so the first request already uses the client, the settings and
        // the user agent set above.
        loadUrl(url)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewCoroutineScope().launch {
            daAuthController2.getTokenFlow().collect {
            }
        }

        viewCoroutineScope().launch {
            appContext.sceneState().collect {
                // The emitted value itself is not used; visibility is read again from
                // sceneState().
                drawContent = isVisibleIn(appContext.sceneState())
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // A destroyed WebView cannot be used again, so a widget that is detached needs a new
        // instance before it can be shown again.
        destroy()
    }

    override fun release() {
    }

    override fun refresh() {
        // Comparing first means a refresh with an unchanged URL keeps the loaded page instead of
        // reloading it.
        if (url != widgetState().url) {
            loadUrl(widgetState().url)
        }
        drawContent = isVisibleIn(appContext.sceneState())
        invalidate()
    }

    override fun setSurface2(surface: Surface) {
        // The surface argument is not stored; this only schedules a draw, and that draw passes the
        // next frame to widgetCanvas.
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
        if (drawContent) {
            super.draw(canvas)
        }

        // Set before drawFrame, so the invalidate that the frame may trigger sees the current
        // surface state.
        ignorePostInvalidateOnAnimation = widgetCanvas.surface != null
        WidgetCanvas.drawFrame(widgetCanvas)
    }

    // Skips one animation invalidate after a frame was drawn while the widget canvas had a surface
    override fun postInvalidateOnAnimation() {
        if (ignorePostInvalidateOnAnimation) {
            ignorePostInvalidateOnAnimation = false
        } else {
            ignorePostInvalidateOnAnimation = false
            super.postInvalidateOnAnimation()
        }
    }

    /**
     * Each transform setter below recomputes params right after the view property changes.
     */
    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        updateParams()
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        updateParams()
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

    fun updateParams() {
        // Geometry comes from currentParams(); alpha is replaced by the widget state's value, and
        // visibility combines the widget state with the scene state.
        params = currentParams().copy(
            alpha = widgetState().alpha,
            visibility = resolveVisibility(appContext.sceneState(), widgetState().visibility)
        )
        postInvalidate()
    }
}
