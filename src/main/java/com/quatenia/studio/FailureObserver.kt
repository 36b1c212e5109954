package com.quatenia.studio

import androidx.lifecycle.Observer
import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/** Hands the broadcast panel's view model failures to the panel. */
class FailureObserver(private val container: BroadcastUiContainer) : Observer<Failure> {
    override fun onChanged(value: Failure) {
        container.handleFailure(value)
    }
}
