package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.RenderMode
import com.quatenia.studio.features.broadcast.BroadcastMode

// The editor widgets' side of ErrorNotifier (web config, drawing, width), kept apart until the
// widget model builds; then these go into ErrorNotifier's companion.

/**
 * The settings the web widget was laid out from (its page address, size, opacity).
 */
fun ErrorNotifier.Companion.webConfig(widget: EditableWidget): WidgetSettings = widget.widgetSettings()

/**
 * Whether the widget's content is drawn on the phone's screen: always while the app's UI
 * is shown (the editor), and with only the overlay shown just for a widget that is shown
 * to all, not only on the broadcast.
 */
fun ErrorNotifier.Companion.isDrawEnabled(widget: EditableWidget, modes: Pair<RenderMode, BroadcastMode>): Boolean =
    modes.first == RenderMode.OverlayAndUI || webConfig(widget).visibleOnScreen

/**
 * The width the widget takes in the scene: while it is drawn on the screen, the width its view is
 * laid out at; else the width set in its settings.
 */
fun ErrorNotifier.Companion.resolveWidth(widget: EditableWidget, modes: Pair<RenderMode, BroadcastMode>, width: Float): Float =
    if (isDrawEnabled(widget, modes) && (widget as View).width > 0) widget.width.toFloat() else width
