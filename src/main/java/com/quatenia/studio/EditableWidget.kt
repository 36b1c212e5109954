package com.quatenia.studio

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * A widget view of the scene that the editor places, moves, scales and configures: the view of
 * one widget ([widgetMeta]), laid out from its [WidgetSettings] with [applySettings] and read back
 * with [widgetSettings].
 */
interface EditableWidget : ErrorNotifiable {
    val widgetMeta: WidgetMeta

    /**
     * Brings the view in line with its settings and the scene's modes (its page address, whether
     * it is drawn).
     */
    fun refresh()
}

private fun View.isPortrait() =
    resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

/**
 * The widget's settings as last applied, with the place, size and scale the view has now (the
 * editor moves and scales the view itself). The position goes into the slot of the current
 * orientation; the other orientation's position is kept.
 */
fun EditableWidget.widgetSettings(): WidgetSettings {
    val view = this as View
    val settings = view.getTag(R.id.widget_settings) as? WidgetSettings ?: WidgetSettings(name = "")
    if (!view.isLaidOut) {
        return settings
    }
    // The size is the one the layout params ask for: the laid out size lags until the next
    // layout pass (a widget laid out before its settings were applied still measures 0).
    val params = view.layoutParams
    val placed = settings.copy(
        width = params?.width?.takeIf { it > 0 }?.toFloat() ?: view.width.toFloat(),
        height = params?.height?.takeIf { it > 0 }?.toFloat() ?: view.height.toFloat(),
        scaleX = view.scaleX,
        scaleY = view.scaleY,
        zOrder = view.z,
    )
    return if (view.isPortrait()) {
        placed.copy(portraitX = view.x, portraitY = view.y)
    } else {
        placed.copy(landscapeX = view.x, landscapeY = view.y)
    }
}

/**
 * Keeps settings as the widget's settings and lays the view out from them: size (a size of 0
 * leaves the view's own), the position of the current orientation, scale and order; then the
 * widget refreshes.
 */
fun EditableWidget.applySettings(settings: WidgetSettings) {
    val view = this as View
    view.setTag(R.id.widget_settings, settings)
    if (settings.width > 0f && settings.height > 0f) {
        val params = view.layoutParams
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = settings.width.toInt()
        params.height = settings.height.toInt()
        view.layoutParams = params
    }
    if (view.isPortrait()) {
        view.x = settings.portraitX
        view.y = settings.portraitY
    } else {
        view.x = settings.landscapeX
        view.y = settings.landscapeY
    }
    view.scaleX = settings.scaleX
    view.scaleY = settings.scaleY
    view.z = settings.zOrder
    refresh()
}

/**
 * The view's width now and after each layout that changes it (a widget resized by its settings).
 */
fun View.widthChanges(): Flow<Int> = callbackFlow {
    trySend(width)
    val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> trySend(view.width) }
    addOnLayoutChangeListener(listener)
    awaitClose { removeOnLayoutChangeListener(listener) }
}.distinctUntilChanged()
