package com.quatenia.studio

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of broadcast_status_view_layout (merged into BroadcastStatusView): the debug line,
 * the broadcast's duration, fps and memory, the signal level and thermal icons, and the viewers.
 */
class StatusViewBinding(
    private val rootView: LinearLayout,
    val debugInfo: TextView,
    val duration: TextView,
    val fps: TextView,
    val memory: TextView,
    val statusLevel: ImageView,
    val thermal: ImageView,
    val viewers: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView
}
