package com.quatenia.studio

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

/**
 * Key handling of a web view; kind 0 makes the back key go back in the page history while there
 * is one, and leaves it to the window (closing the dialog) otherwise.
 */
class WebViewKeyListener(private val webView: WebView, private val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (kind != 0 || keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false
        // Consumes both the press and the release, and goes back once, on the release.
        if (event.action == KeyEvent.ACTION_UP) webView.goBack()
        return true
    }
}
