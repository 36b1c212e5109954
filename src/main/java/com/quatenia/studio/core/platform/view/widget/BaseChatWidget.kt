/*
 * Hosts a chat view that also serves as a scene video widget. When visible it draws on screen, and
 * on every draw it pushes its ChatView rendering through widgetCanvas to the video surface. On
 * attach, coroutines collect messages, styles, mode state, errors and the signed-in user. Each
 * collector asks for a redraw only while a surface exists. Errors and sign-in changes reach
 * ErrorNotifier as WidgetErrorState. Layout, measure and position changes rebuild params through
 * LifecycleHelper.
 */
package com.quatenia.studio.core.platform.view.widget

import android.content.Context
import android.graphics.Canvas
import android.view.Surface
import android.view.View
import com.da.core_auth.DaAuthController2 as DaAuthController
import com.quatenia.studio.AppContext
import com.quatenia.studio.EditableWidget
import com.gitlab.aldato.libgstreaming.SceneWidget.Params
import com.quatenia.studio.R
import com.gitlab.aldato.libgstreaming.SceneWidget as VideoWidget
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.LifecycleHelper
import com.quatenia.studio.lifecycleScope
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.features.ChatView
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.features.editor.WidgetErrorState
import com.gitlab.aldato.libgstreaming.WidgetCanvas
import kotlinx.coroutines.launch
import org.kodein.di.generic.instance
import org.koin.core.component.inject

class BaseChatWidget(
	context: Context,
	override val widgetMeta: WidgetMeta
) : ChatView(context, null, 0), VideoWidget, EditableWidget {

	/**
	 * The lambda calls ChatView's draw directly, so rendering into the surface does not re-enter
	 * the override below, which would call drawToSurface again.
	 */
	override val widgetCanvas = WidgetCanvas { super.draw(it) }

	/**
	 * Starts from the initial params and is replaced by iUpdateParams whenever size or position
	 * changes.
	 */
	override var params: Params = LifecycleHelper.initialParams(this)

	override fun onRelease() {}

	private val daAuthController: DaAuthController by inject()
	private val gStreamingController2: GStreamingController by instance()
	private val appContext: AppContext by instance()

	/**
	 * Set by refresh from the current modes; when false, draw skips the on-screen content but
	 * still calls drawToSurface.
	 */
	var visible: Boolean = true

	init {
		pivotX = 0.0f
		pivotY = 0.0f
	}

	override fun refresh() {
		visible = ErrorNotifier.isDrawEnabled(this, appContext.getCurrentModes())
		invalidate()
	}

	override fun onSurfaceChanged(surface: Surface?) {
		postInvalidate()
	}

	override fun draw(canvas: Canvas) {
		if (visible) {
			super.draw(canvas)
		}

		// Once a surface is attached, iWebView must be non-null here, or the !! throws inside
		// draw.
		if (widgetCanvas.surface != null) {
			iWebView!!.setIgnorePostInvalidateOnAnimation(true)
		}
		widgetCanvas.drawToSurface()
	}

	/**
	 * NotSupported errors get no button and a no-op click; other errors offer "connect", which
	 * starts the chat's sign-in again (as the chat panel's system message does).
	 */
	override fun handleError(error: ChatError) {
		// Signed out, the not-signed-in error stays (the load on attach fails without a user).
		if (daAuthController.daUserState.value == null) return
		// Captured once so the click lambda below decides with the same error type that chose the
		// button text.
		val isNotSupported = error is ChatError.NotSupported

		ErrorNotifier.notifier(this).notify(
			WidgetErrorState(
				hasError = true,
				errorButtonText = if (isNotSupported) {
					null
				} else {
					resources.getString(R.string.connect)
				},
				onClick = { v ->
					if (isNotSupported) {
						return@WidgetErrorState
					}

					daAuthController.relaunchChatAuth(context)
				}
			)
		)
	}

	/**
	 * An empty WidgetErrorState clears any error shown earlier by handleError or the sign-in
	 * collector.
	 */
	override fun onReady() {
		ErrorNotifier.notifier(this).notify(WidgetErrorState())
	}

	override val wid: String
		get() = widgetMeta.id

	/**
	 * Called from onLayout, onMeasure and setX/setY/setZ, so params follow every size or position
	 * change.
	 */
	fun iUpdateParams() {
		params = LifecycleHelper.currentParams(this)
		postInvalidate()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		// Each collector runs in lifecycleScope; postInvalidate is only requested when
		// widgetCanvas has a surface.
		lifecycleScope.launch {
			_messages.collect {
				widgetCanvas.surface?.let { postInvalidate() }
			}
		}
		lifecycleScope.launch {
			_styles.collect {
				widgetCanvas.surface?.let { postInvalidate() }
			}
		}
		lifecycleScope.launch {
			appContext.combinedModeState.collect {
				refresh()
				widgetCanvas.surface?.let { postInvalidate() }
			}
		}
		lifecycleScope.launch {
			// A null error skips handleError but still triggers a redraw.
			_error.collect {
				if (it != null) {
					handleError(it)
				}
				widgetCanvas.surface?.let { postInvalidate() }
			}
		}
		// Signed out, the chat is hidden behind the not-signed-in error; each user that appears
		// loads it again.
		lifecycleScope.launch {
			daAuthController.daUserState.collect { user ->
				visibility = if (user == null) View.GONE else View.VISIBLE
				if (user == null) {
					ErrorNotifier.notifier(this@BaseChatWidget).notify(WidgetErrorState(
						hasError = true,
						errorButtonText = resources.getString(R.string.webwidget_not_auth),
						onClick = { DaAuthDialog(context).show() }
					))
				} else {
					ErrorNotifier.notifier(this@BaseChatWidget).notify(WidgetErrorState())
					// The error is cleared before reloadChat, so a stale not-signed-in state does
					// not linger during the load.
					reloadChat()
				}
			}
		}
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		iUpdateParams()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		iUpdateParams()
	}

	/**
	 * setX, setY and setZ each update params after the position change has been applied.
	 */
	override fun setX(x: Float) {
		super.setX(x)
		iUpdateParams()
	}

	override fun setY(y: Float) {
		super.setY(y)
		iUpdateParams()
	}

	override fun setZ(z: Float) {
		super.setZ(z)
		iUpdateParams()
	}

}
