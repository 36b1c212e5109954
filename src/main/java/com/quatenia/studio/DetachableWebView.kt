package com.quatenia.studio

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that destroys itself when it is detached from its window, unless told not to
 * (setDestroyOnDetached(false)), as the chat widget's page must survive the widget being moved
 * between parents.
 */
class DetachableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var destroyOnDetached = true

    fun setDestroyOnDetached(destroy: Boolean) {
        destroyOnDetached = destroy
    }

    private var ignorePostInvalidateOnAnimation = false

    /**
     * While set, the page's own animation-frame redraw requests are dropped: a view that draws
     * this page elsewhere (the scene's chat widget, into the stream) redraws it itself.
     */
    fun setIgnorePostInvalidateOnAnimation(ignore: Boolean) {
        ignorePostInvalidateOnAnimation = ignore
    }

    override fun postInvalidateOnAnimation() {
        if (!ignorePostInvalidateOnAnimation) {
            super.postInvalidateOnAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (destroyOnDetached) {
            destroy()
        }
    }
}
