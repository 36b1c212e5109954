package com.quatenia.studio

import android.view.View
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import com.quatenia.studio.features.common.model.Broadcast

/**
 * The broadcast panel's clicks, picked by kind: 2 the broadcast button, which stops a running
 * broadcast or starts one to the user's own RTMP server (RTMP settings); 3 the status view, which
 * shows the bad signal hint under it.
 */
class ClickAction(private val kind: Int, private val container: BroadcastUiContainer) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val provider = container.provider
                if (provider.elapsedTime > 0) {
                    container.handleStop(false)
                    return
                }
                val preferences = container.preferences
                val url = preferences.rtmpUrl ?: return
                val broadcast = Broadcast(
                    "", 0, url, "rtmp", "", preferences.rtmpKey.orEmpty(),
                    preferences.broadcastTitle, 0, false
                )
                container.updateControls(true, BroadcastStateButton.State.STARTING)
                provider.startBroadcast(
                    broadcast,
                    emptyList(),
                    { container.viewModel.streamToggles.value = true },
                    { container.handleStop(true) }
                )
            }
            3 -> container.badSignalPopup.showAsDropDown(v)
        }
    }
}
