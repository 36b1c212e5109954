package com.quatenia.studio

import androidx.lifecycle.Observer
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/**
 * Shows the broadcast's progress (starting, connecting, started, stopped) on the panel's controls;
 * they count as live only once the broadcast has started.
 */
class BroadcastEventObserver(private val container: BroadcastUiContainer) :
    Observer<BroadcastStateButton.State> {
    override fun onChanged(value: BroadcastStateButton.State) {
        container.updateControls(value == BroadcastStateButton.State.STARTED, value)
    }
}
