package com.quatenia.studio.features

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets a click through only when at least [interval] ms have passed since
 * the last click it let through, so a double tap does not run the action twice.
 */
class SafeClickListener(
    private val interval: Int,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        onSafeClick(v)
    }
}

/** Sets a click listener that ignores clicks within 600 ms of the last one. */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(600, onSafeClick))
}
