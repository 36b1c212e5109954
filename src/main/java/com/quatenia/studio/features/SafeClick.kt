package com.quatenia.studio.features

import android.view.View

/**
 * Sets a click listener that ignores a click coming within a second of the one it took, so a
 * double tap starts the action once.
 */
fun View.safeOnClickListener(action: (View) -> Unit) {
    setOnClickListener(SafeClickListener(1000, action))
}
