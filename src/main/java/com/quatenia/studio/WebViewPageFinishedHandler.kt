package com.quatenia.studio

import android.webkit.WebView
import com.quatenia.studio.features.auth.web.AuthWebViewFragment

/** The sign-in page has loaded: the progress dialog shown while it loads goes away. */
class WebViewPageFinishedHandler(private val fragment: AuthWebViewFragment) : (WebView, String) -> Unit {
    override fun invoke(view: WebView, url: String) {
        fragment.dialog?.dismiss()
    }
}
