package com.quatenia.studio

/** Told when the soft keyboard is shown or hidden. */
interface SoftInputListener {
    fun hideKeyboard(isVisible: Boolean)
}
