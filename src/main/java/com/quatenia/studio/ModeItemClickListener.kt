package com.quatenia.studio

import android.view.View
import android.widget.AdapterView
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import com.quatenia.studio.features.broadcast.iconRes
import com.quatenia.studio.features.broadcast.titleRes

/**
 * A broadcast mode picked in the mode field (kind 1). The screen mode is asked of the screen, which
 * needs the overlay and screen capture permissions; the camera mode is stored at once. The field
 * shows the stored mode.
 */
class ModeItemClickListener(
    private val kind: Int,
    private val binding: ViewBroadcastBinding,
    private val container: BroadcastUiContainer
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (kind) {
            1 -> {
                val mode = parent.getItemAtPosition(position) as BroadcastMode
                if (mode == BroadcastMode.SCREEN) {
                    container.provider.requestBroadcastMode(mode)
                } else {
                    container.preferences.broadcastMode = mode
                }
                val shown = container.preferences.broadcastMode
                binding.selectBroadcastModeTextView.setCompoundDrawablesWithIntrinsicBounds(
                    shown.iconRes, 0, R.drawable.ic_arrow_short_down, 0
                )
                binding.selectBroadcastModeTextView.setText(shown.titleRes)
            }
        }
    }
}
