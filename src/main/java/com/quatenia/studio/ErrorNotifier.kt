package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.RenderMode
import com.quatenia.studio.features.broadcast.BroadcastMode

import com.quatenia.studio.features.editor.WidgetErrorState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import java.util.WeakHashMap

/**
 * A scene widget's error state, shown on the editor frame around the widget (SceneEditorView2
 * observes it). Each widget keeps one; a new observer gets the latest state at once.
 */
class ErrorNotifier internal constructor() {
    private val state = MutableStateFlow<WidgetErrorState?>(null)

    /**
     * Shows state on the widget's frame; the default WidgetErrorState clears the error.
     */
    fun notify(state: WidgetErrorState) {
        this.state.value = state
    }

    fun show(state: WidgetErrorState) = notify(state)

    companion object {
        private val notifiers = WeakHashMap<ErrorNotifiable, ErrorNotifier>()

        /** The notifier of the widget, made on first use. */
        operator fun get(owner: ErrorNotifiable): ErrorNotifier = synchronized(notifiers) {
            notifiers.getOrPut(owner) { ErrorNotifier() }
        }

        /** The notifier the widget reports its errors through. */
        fun notifier(widget: ErrorNotifiable): ErrorNotifier = get(widget)

        /** The widget's error states, the last one first. */
        fun observe(owner: ErrorNotifiable): Flow<WidgetErrorState> = get(owner).state.filterNotNull()

        /**
         * The settings the web widget was laid out from (its page address, size, opacity).
         */
        fun webConfig(widget: EditableWidget): WidgetSettings = widget.widgetSettings()

        /**
         * Whether the widget's content is drawn on the phone's screen: always while the app's UI
         * is shown (the editor), and with only the overlay shown just for a widget that is shown
         * to all, not only on the broadcast.
         */
        fun isDrawEnabled(widget: EditableWidget, modes: Pair<RenderMode, BroadcastMode>): Boolean =
            modes.first == RenderMode.OverlayAndUI || webConfig(widget).visibleOnScreen

        /**
         * The width the widget takes in the scene: while it is drawn on the screen, the width its view is
         * laid out at; else the width set in its settings.
         */
        fun resolveWidth(widget: EditableWidget, modes: Pair<RenderMode, BroadcastMode>, width: Float): Float =
            if (isDrawEnabled(widget, modes) && (widget as View).width > 0) widget.width.toFloat() else width
    }
}
