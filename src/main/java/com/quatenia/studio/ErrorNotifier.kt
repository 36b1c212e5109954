package com.quatenia.studio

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
    }
}
