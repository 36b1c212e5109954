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

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (destroyOnDetached) {
            destroy()
        }
    }
}
