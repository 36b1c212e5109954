/*
 * Shows an image as a scene video widget. Coil loads the url as soon as the view is constructed.
 * When a drawable arrives, the widget settings are resized to the image's intrinsic size and
 * onImageSet fires. The drawable itself is set 50 ms later. Each draw renders on screen only when
 * visible but always pushes to the surface through widgetCanvas. Layout, measure and position
 * changes refresh params, and mode changes rerun refresh.
 */
package com.quatenia.studio.core.platform.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.Surface
import androidx.appcompat.widget.AppCompatImageView
import com.quatenia.studio.AppContext
import coil.imageLoader
import com.quatenia.studio.EditableWidget
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import com.gitlab.aldato.libgstreaming.SceneWidget.Params
import com.gitlab.aldato.libgstreaming.SceneWidget as VideoWidget
import com.quatenia.studio.WidgetMeta
import com.quatenia.studio.features.common.model.WidgetInfo
import com.quatenia.studio.toWidgetMeta
import com.quatenia.studio.toWidgetSettings
import com.quatenia.studio.ErrorNotifier
import com.quatenia.studio.LifecycleHelper
import com.quatenia.studio.applySettings
import com.quatenia.studio.lifecycleScope
import com.quatenia.studio.widgetSettings
import com.gitlab.aldato.libgstreaming.WidgetCanvas
import kotlinx.coroutines.launch
import org.kodein.di.AnyKodeinContext
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.generic.instance

class SceneImageViewWidget2(
	context: Context,
	override val widgetMeta: WidgetMeta,
	url: String
) : AppCompatImageView(context, null), VideoWidget, EditableWidget, KodeinAware {
	override val kodein by org.kodein.di.android.kodein()
	override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
	override val kodeinTrigger: KodeinTrigger? get() = null

	/** The broadcast screen's picture widget, built from its WidgetInfo and laid out from it. */
	constructor(context: Context, info: WidgetInfo) : this(context, info.toWidgetMeta(), info.url) {
		// Runs after the primary constructor and init, so these settings are applied once the
		// image request is already enqueued.
		applySettings(info.toWidgetSettings())
	}

	override var params: Params = LifecycleHelper.initialParams(this)

	override fun onRelease() {}

	private val appContext: AppContext by instance()

	/**
	 * Called right after settings are resized to a new non-null drawable, before that drawable is
	 * displayed.
	 */
	var onImageSet: () -> Unit = {}

	var visible: Boolean = true

	init {
		pivotX = 0.0f
		pivotY = 0.0f
		// Targeting this view makes Coil deliver the result through setImageDrawable below.
		context.imageLoader.enqueue(ImageRequestBuilder(context).apply {
			data(url)
			target(this@SceneImageViewWidget2)
		}.build())
	}

	// Created after the image request is enqueued
	override val widgetCanvas = WidgetCanvas { super.draw(it) }

	override fun refresh() {
		visible = ErrorNotifier.isDrawEnabled(this, appContext.getCurrentModes())
		invalidate()
	}

	override fun onSurfaceChanged(surface: Surface?) {
		postInvalidate()
	}

	/**
	 * drawToSurface runs on every draw even when visible is false, so only the on-screen content
	 * is suppressed.
	 */
	override fun draw(canvas: Canvas) {
		if (visible) {
			super.draw(canvas)
		}
		widgetCanvas.drawToSurface()
	}

	override val wid: String
		get() = widgetMeta.id

	fun iUpdateParams() {
		params = LifecycleHelper.currentParams(this)
		postInvalidate()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Every change in combined mode state recomputes visibility and, if a surface exists,
		// redraws.
		lifecycleScope.launch {
			appContext.combinedModeState.collect {
				refresh()
				widgetCanvas.surface?.let { postInvalidate() }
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

	override fun setImageDrawable(drawable: Drawable?) {
		// A null drawable clears the image immediately, with no settings change or callback.
		if (drawable == null) {
			super.setImageDrawable(drawable)
		} else {
			// Width and height come from the drawable's intrinsic size; a 640x360 image gives
			// width 640f and height 360f, and a drawable with no intrinsic size reports -1.
			applySettings(widgetSettings().copy(
				width = drawable.intrinsicWidth.toFloat(),
				height = drawable.intrinsicHeight.toFloat()
			))
			onImageSet()
			// The drawable is displayed 50 ms after the settings and callback, through the UI
			// queue.
			postDelayed({
				super.setImageDrawable(drawable)
			}, 50)
		}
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
