package com.quatenia.studio

import android.view.View
import com.gitlab.aldato.libgstreaming.RenderMode
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.editor.WidgetErrorState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import com.quatenia.studio.features.editor.ErrorCallbackAction
import java.util.WeakHashMap

/**
 * An editable widget's error state, shown on the editor frame around the widget
 * (SceneEditorView2 observes it). Each widget view keeps one; a new observer gets the latest
 * state at once.
 */
class ErrorNotifier internal constructor() {
    private val state = MutableStateFlow(WidgetErrorState())

    /**
     * Shows state on the widget's frame; the default WidgetErrorState clears the error.
     */
    fun notify(state: WidgetErrorState) {
        this.state.value = state
    }

    companion object {
        private val states = WeakHashMap<ErrorNotifiable, ErrorState>()

        /** The error state that a camera widget reports and the editor frame shows. */
        operator fun get(owner: ErrorNotifiable): ErrorState = synchronized(states) {
            states.getOrPut(owner) { ErrorState() }
        }

        /** The widget's error states, the last one first. */
        fun observe(owner: ErrorNotifiable): Flow<ErrorCallbackAction> = get(owner).state.filterNotNull()
    }

    class ErrorState {
        internal val state = MutableStateFlow<ErrorCallbackAction?>(null)

        fun show(action: ErrorCallbackAction) {
            state.value = action
        }
    }
}
