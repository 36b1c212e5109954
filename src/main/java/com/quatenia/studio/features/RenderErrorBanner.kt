package com.quatenia.studio.features

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The banner at the top of the screen broadcast's overlay that lists the render errors, one a
 * line. Its owner adds it as a window of its own while there are errors.
 */
class RenderErrorBanner(context: Context) : FrameLayout(context) {

    private val text = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    init {
        setBackgroundColor(0xCCB00020.toInt())
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setErrors(errors: List<String>) {
        text.text = errors.joinToString("\n")
    }
}
