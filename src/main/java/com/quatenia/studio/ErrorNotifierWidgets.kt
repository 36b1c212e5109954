package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.RenderMode
import com.quatenia.studio.features.broadcast.BroadcastMode

// The editor widgets' side of ErrorNotifier (their notifier, web config and drawing), kept apart
// so the camera widgets' side builds before the widget model does.

/**
 * The notifier the widget's view keeps, made on first use.
 */
fun ErrorNotifier.Companion.notifier(widget: EditableWidget): ErrorNotifier {
    val view = widget as View
    return view.getTag(R.id.widget_error_notifier) as? ErrorNotifier
        ?: ErrorNotifier().also { view.setTag(R.id.widget_error_notifier, it) }
}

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
