package com.quatenia.studio

import android.text.InputType
import android.widget.AutoCompleteTextView

/**
 * Makes a dropdown field pick-only: no keyboard and no typing, the list still opens on a tap.
 */
fun AutoCompleteTextView.makeReadOnly() {
    inputType = InputType.TYPE_NULL
    keyListener = null
}
