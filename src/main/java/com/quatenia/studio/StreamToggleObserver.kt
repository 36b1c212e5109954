package com.quatenia.studio

import androidx.lifecycle.Observer
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/** Switches the broadcast panel's controls when the stream is turned on or off. */
class StreamToggleObserver(private val container: BroadcastUiContainer) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        container.onStreamToggled(value)
    }
}
