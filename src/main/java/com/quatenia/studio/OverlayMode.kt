package com.quatenia.studio

import android.widget.AutoCompleteTextView

/**
 * A panel shown over other apps (overlay) sits in a window that takes no focus: the field then
 * works by touch alone and does not ask for focus.
 */
fun AutoCompleteTextView.setOverlayMode(overlay: Boolean) {
    isFocusable = !overlay
    isFocusableInTouchMode = !overlay
}
