package com.quatenia.studio

import com.quatenia.studio.features.editor.ErrorCallbackAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import java.util.WeakHashMap

/** The last error state of each ErrorNotifiable widget, reported by the widget and shown by the editor. */
object ErrorNotifier {
    private val states = WeakHashMap<ErrorNotifiable, ErrorState>()

    operator fun get(owner: ErrorNotifiable): ErrorState = synchronized(states) {
        states.getOrPut(owner) { ErrorState() }
    }

    /** The widget's error states, the last one first. */
    fun observe(owner: ErrorNotifiable): Flow<ErrorCallbackAction> = get(owner).state.filterNotNull()

    class ErrorState {
        internal val state = MutableStateFlow<ErrorCallbackAction?>(null)

        fun show(action: ErrorCallbackAction) {
            state.value = action
        }
    }
}
