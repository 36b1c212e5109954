package com.quatenia.studio

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes data for as long as the panel's owner (the fragment) is alive. */
fun <T> BaseUiContainer.observeData(data: LiveData<T>, observer: Observer<in T>) {
    data.observe(owner, observer)
}
