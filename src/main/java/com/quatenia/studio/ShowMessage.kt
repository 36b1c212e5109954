package com.quatenia.studio

import android.content.Context
import android.widget.Toast

/** A short note to the user as a toast; duration is Toast's (0: short, 1: long). */
fun showMessage(duration: Int, context: Context, text: CharSequence) {
    Toast.makeText(context, text, duration).show()
}
