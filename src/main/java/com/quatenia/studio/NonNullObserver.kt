package com.quatenia.studio

import androidx.lifecycle.Observer

/** Runs onEvent for each value that is not null (an event channel's emissions). */
class NonNullObserver<T>(private val onEvent: () -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        if (value != null) onEvent()
    }
}
