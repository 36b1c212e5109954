package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.RenderMode
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.editor.WidgetErrorState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An editable widget's error state, shown on the editor frame around the widget
 * (SceneEditorView2 observes it). Each widget view keeps one; a new observer gets the latest
 * state at once.
 */
class ErrorNotifier private constructor() {
    private val state = MutableStateFlow(WidgetErrorState())

    /**
     * Shows state on the widget's frame; the default WidgetErrorState clears the error.
     */
    fun notify(state: WidgetErrorState) {
        this.state.value = state
    }

    companion object {
        /**
         * The notifier the widget's view keeps, made on first use.
         */
        fun notifier(widget: EditableWidget): ErrorNotifier {
            val view = widget as View
            return view.getTag(R.id.widget_error_notifier) as? ErrorNotifier
                ?: ErrorNotifier().also { view.setTag(R.id.widget_error_notifier, it) }
        }

        fun observe(widget: EditableWidget): Flow<WidgetErrorState> = notifier(widget).state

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
    }
}
