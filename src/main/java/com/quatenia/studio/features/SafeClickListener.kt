package com.quatenia.studio.features

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through and ignores the clicks that follow it within
 * intervalMs, so a double tap doesn't run an action twice.
 */
class SafeClickListener(
    private val intervalMs: Int,
    private val onSafeClick: (View) -> Unit,
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) {
            return
        }
        lastClickTime = now
        onSafeClick(v)
    }
}

/**
 * Sets a click listener that ignores clicks within 600 ms of the last one it let through.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(600, onSafeClick))
}
