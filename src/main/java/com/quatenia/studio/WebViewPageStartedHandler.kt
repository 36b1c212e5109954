package com.quatenia.studio

import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quatenia.studio.features.auth.web.AuthWebViewFragment
import com.quatenia.studio.features.auth.web.AuthWebViewViewModel
import kotlinx.coroutines.launch

/**
 * A page starting in the sign-in web view: when it is the sign-in's redirect back (AuthFlow), the
 * page isn't loaded and the screen closes once the flow has taken the result.
 */
class WebViewPageStartedHandler(private val fragment: AuthWebViewFragment) : (WebView, String) -> Unit {
    override fun invoke(view: WebView, url: String) {
        val authFlow = ViewModelProvider(fragment).get(AuthWebViewViewModel::class.java).authFlow
        if (!authFlow.isRedirect(url)) return
        view.stopLoading()
        fragment.lifecycleScope.launch {
            authFlow.complete(url, fragment.authConfig)
            fragment.navigateUp()
        }
    }
}
