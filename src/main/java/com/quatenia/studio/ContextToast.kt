package com.quatenia.studio

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a toast with the given text for the given Toast duration (Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG).
 */
fun Context.showToast(@StringRes resId: Int, duration: Int) {
    Toast.makeText(this, resId, duration).show()
}

/** Shows a toast with the given text for the given Toast duration. */
fun Context.showToast(text: String, duration: Int) {
    Toast.makeText(this, text, duration).show()
}
