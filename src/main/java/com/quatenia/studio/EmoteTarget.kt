package com.quatenia.studio

import android.graphics.drawable.Drawable
import android.widget.TextView
import coil.target.Target

/**
 * Puts a loaded emote image into its UrlImageSpan, sized to the span, and redraws the text.
 */
class EmoteTarget(private val span: UrlImageSpan, private val textView: TextView) : Target {

    override fun onSuccess(result: Drawable) {
        result.bounds = span.bounds
        span.drawable = result
        textView.invalidate()
    }
}
