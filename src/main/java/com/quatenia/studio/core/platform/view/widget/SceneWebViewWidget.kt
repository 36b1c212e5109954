/*
 * Shows a web page as a scene widget and copies what it draws into a separate widget surface. The
 * constructor sets up the page, which cannot be scrolled and gets no touches. Layout, size and
 * position changes, and any change of the app modes, rebuild the widget's params. The modes also
 * decide whether the page is drawn at all. Widgets of the Da class stay hidden and report an error
 * until a Da user is signed in.
 */
package com.quatenia.studio.core.platform.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.AppContext
import com.quatenia.studio.EditableWidget as ErrorNotifiable
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.LifecycleHelper
import com.quatenia.studio.R
import com.quatenia.studio.viewScope
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.applySettings
import com.quatenia.studio.features.common.model.WidgetInfo
import com.quatenia.studio.toWidgetMeta
import com.quatenia.studio.toWidgetSettings
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.features.editor.WidgetErrorState as ErrorCallbackAction
import com.gitlab.aldato.libgstreaming.SceneWidget
import com.gitlab.aldato.libgstreaming.WidgetCanvas
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("ViewConstructor")
class SceneWebViewWidget(
  context: Context,
  override val widgetMeta: WidgetMeta,
  url: String
) : WebView(context), SceneWidget, KoinComponent, KodeinAware, ErrorNotifiable {
  override val wid: String
    get() = widgetMeta.id

  /**
   * Declared above the init block, after which kodein is ready before init reads the user agent.
   */
  private val webUserAgent: String by instance("web_user_agent")
  private val appContext: AppContext by instance()
  private val daAuthController2: DaAuthController2 by inject()

  /**
   * The broadcast screen's web widget, built from its WidgetInfo and laid out from it. Unless
   * interactive, the page gets no touches (as the widgets of the scene).
   */
  constructor(context: Context, info: WidgetInfo, interactive: Boolean = false) :
    this(context, info.toWidgetMeta(), info.url) {
    applySettings(info.toWidgetSettings())
    // The init block has already set the TouchBlocker, so clearing the listener here lets touches
    // reach the page.
    if (interactive) setOnTouchListener(null)
  }

  override val kodein: Kodein by closestKodein()
  /**
   * Replaced only by updateParams, which overrides scale and width on the helper's current params.
   */
  override var params = LifecycleHelper.initialParams(this)
    private set
  /**
   * Calls WebView's own draw, so frames drawn through this canvas skip the drawEnabled check in
   * draw below.
   */
  override val widgetCanvas = WidgetCanvas { super.draw(it) }
  var ignorePostInvalidateOnAnimation = false
  private var drawEnabled = true

  init {
    LifecycleHelper.register(this)
    webViewClient = WidgetWebViewClient()
    overScrollMode = View.OVER_SCROLL_NEVER
    isVerticalScrollBarEnabled = false
    isHorizontalScrollBarEnabled = false
    settings.run {
      javaScriptEnabled = true
      useWideViewPort = true
      loadWithOverviewMode = true
      // Each load fetches the page again instead of using cached content.
      cacheMode = WebSettings.LOAD_NO_CACHE
      // Touches are blocked, so media must be able to start without a user gesture.
      mediaPlaybackRequiresUserGesture = false
      domStorageEnabled = true
      userAgentString = this@SceneWebViewWidget.webUserAgent
    }
    // Transparent, so the scene behind shows where the page draws nothing.
    setBackgroundColor(Color.TRANSPARENT)
    // TouchBlocker returns true, consuming every touch before the page sees it.
    setOnTouchListener(TouchBlocker())
    loadUrl(url)
  }

  override fun onRelease() {
  }

  override fun onSurfaceChanged(surface: Surface?) {
    // postInvalidate may be called from any thread, so it is used here.
    postInvalidate()
  }

  @SuppressLint("MissingSuperCall")
  override fun draw(canvas: Canvas) {
    // When disabled, the view draws nothing, but the surface copy below still runs each frame.
    if (drawEnabled) {
      super.draw(canvas)
    }
    // True whenever a surface is attached, so the next postInvalidateOnAnimation call is dropped.
    ignorePostInvalidateOnAnimation = widgetCanvas.surface != null
    widgetCanvas.drawToSurface()
  }

  override fun refresh() {
    // Reloads only when the configured url differs, so a refresh keeps the current page otherwise.
    if (url != ErrorNotifier.webConfig(this).url) {
      loadUrl(ErrorNotifier.webConfig(this).url)
    }
    drawEnabled = ErrorNotifier.isDrawEnabled(
      this, appContext.getCurrentModes()
    )
    invalidate()
  }

  class TouchBlocker : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = true
  }

  class WidgetWebViewClient : WebViewClient()

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    viewScope.launch {
      // Each new mode set resizes the widget and decides again whether it is drawn.
      appContext.combinedModeState.collect { modes ->
        updateParams()
        drawEnabled = ErrorNotifier.isDrawEnabled(this@SceneWebViewWidget, modes)
        invalidate()
      }
    }
    viewScope.launch {
      // Only Da widgets follow the sign-in state; other widgets end this coroutine at once.
      if (widgetMeta.widgetClass !is WidgetClass.Da)
        return@launch
      daAuthController2.daUserState.collect { user ->
        visibility = if (user == null) View.GONE else View.VISIBLE
        // With no user, the error gives a button that opens the sign-in dialog. A signed-in user
        // clears it with the default error state.
        if (user == null) {
          ErrorNotifier.notifier(this@SceneWebViewWidget).notify(ErrorCallbackAction(
            hasError = true,
            errorButtonText = resources.getString(R.string.webwidget_not_auth),
            onClick = {
              DaAuthDialog(context).show()
            }
          ))
        } else {
          ErrorNotifier.notifier(this@SceneWebViewWidget).notify(ErrorCallbackAction())
        }
      }
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // The WebView is destroyed on detach, so the widget cannot be attached again.
    destroy()
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    updateParams()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    updateParams()
  }

  override fun postInvalidateOnAnimation() {
    // Skips one redraw request after a frame was drawn into the widget surface.
    if (ignorePostInvalidateOnAnimation) {
      ignorePostInvalidateOnAnimation = false
    } else {
      ignorePostInvalidateOnAnimation = false
      super.postInvalidateOnAnimation()
    }
  }

  fun updateParams() {
    val p = LifecycleHelper.currentParams(this)
    // Scale and width come from the web config, and the width is resolved against the current
    // modes.
    params = p.copy(
      scaleX = ErrorNotifier.webConfig(this).scaleX, scaleY = ErrorNotifier.webConfig(this).scaleY,
      width = ErrorNotifier.resolveWidth(this, appContext.getCurrentModes(), ErrorNotifier.webConfig(this).width)
    )
    postInvalidate()
  }

  /**
   * Each transform setter rebuilds params so they follow the view's scale and position.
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
}
