package com.quatenia.studio

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A view model's one-shot events (a failure, "sent"): each value is delivered once, to the
 * observer active when it arrives or to the next one to start, and not again when a screen is
 * recreated and observes anew. send may be called from any thread.
 */
open class EventChannel<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    fun send(value: T) {
        postValue(value)
    }
}
