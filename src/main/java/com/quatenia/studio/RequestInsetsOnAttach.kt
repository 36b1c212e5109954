package com.quatenia.studio

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Asks for the window insets once the view is attached (a request made before has no window to
 * go to), then removes itself.
 */
class RequestInsetsOnAttach(private val target: View) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        ViewCompat.requestApplyInsets(target)
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}
