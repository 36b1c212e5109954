package com.quatenia.studio.features

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that ignores a click coming within a second of the one it took, so a
 * double tap starts the action once.
 */
fun View.safeOnClickListener(action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= 1000L) {
            lastClickTime = now
            action(view)
        }
    }
}
