package com.quatenia.studio

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Runs body with each value of data while this owner is started. */
fun <T> LifecycleOwner.observe(data: LiveData<T>, body: (T) -> Unit) {
    data.observe(this) { value -> body(value) }
}

/** Runs body on each value of data (an event that carries nothing) while this owner is started. */
fun LifecycleOwner.observe(data: LiveData<*>, body: () -> Unit) {
    data.observe(this) { body() }
}

/** Runs body with each failure a view model publishes while this owner is started. */
fun LifecycleOwner.failure(data: LiveData<Failure>, body: (Failure) -> Unit) {
    data.observe(this) { failure -> body(failure) }
}
