package com.quatenia.studio

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches root's layout for the soft keyboard: it counts as shown while the visible part of the
 * window is more than a quarter shorter than root. listener is told each change.
 */
class SoftInputAssist(
    private val root: View,
    private val listener: SoftInputListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    var isKeyboardShown = false
        private set

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val shown = root.height - visible.height() > root.height / 4
        if (shown != isKeyboardShown) {
            isKeyboardShown = shown
            listener.hideKeyboard(shown)
        }
    }
}
