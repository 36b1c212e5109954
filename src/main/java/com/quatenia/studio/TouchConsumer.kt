package com.quatenia.studio

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Takes every touch of a view for itself and runs onTouch when the finger is lifted (the touch
 * role, kind 0, of ClickListener).
 */
class TouchConsumer(private val onTouch: () -> Unit) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) onTouch()
        return true
    }
}
