package com.quatenia.studio

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.quatenia.studio.features.broadcast.BroadcastStateButton

/**
 * View binding of broadcast_state_button_layout (merged into BroadcastStateButton2): the broadcast
 * button and the progress ring of its start countdown.
 */
class BroadcastStateButtonBinding(
    private val rootView: FrameLayout,
    val button: BroadcastStateButton,
    val progressBar: ProgressBar
) : ViewBinding {

    override fun getRoot(): View = rootView
}
