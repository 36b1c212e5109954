package com.quatenia.studio

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer

/**
 * A tap on the broadcast mode field opens its list of modes; the field takes no typing, so the
 * touch is used up here.
 */
class ModeTouchListener(
    private val binding: ViewBroadcastBinding,
    private val container: BroadcastUiContainer
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            binding.selectBroadcastModeTextView.showDropDown()
        }
        return true
    }
}
