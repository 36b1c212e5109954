package com.quatenia.studio

import android.util.Log
import android.webkit.WebView
import com.quatenia.studio.features.auth.web.AuthWebViewFragment

/**
 * The sign-in page failed to load: the progress dialog goes away, and the web view shows its own
 * error page; the user goes back with the toolbar.
 */
class WebViewErrorHandler(private val fragment: AuthWebViewFragment) : (WebView, String) -> Unit {
    override fun invoke(view: WebView, description: String) {
        Log.e("AuthWebViewFragment", "Sign-in page error: $description")
        fragment.dialog?.dismiss()
    }
}
