package com.quatenia.studio

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.da.core_ui.FullscreenDialog
import com.quatenia.studio.features.auth.DaAuthController2

/**
 * The sign-in page of DaAuthController2 in a web view dialog. The page ends on a redirect to the
 * site (DaAuthController2.siteUri) that carries access_token; the token goes to the listener and
 * the dialog closes. overlay: shown from a context that is no activity, so the window is an
 * application overlay.
 */
class AuthDialog(
    context: Context,
    private val authConfig: DaAuthController2.AuthConfig,
    overlay: Boolean,
    private val listener: AuthFinishedListener,
) : FullscreenDialog(context, overlay) {

    private val webView = WebView(context)

    init {
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(webView)
        updateMenuItems(Mode.Close)
        updateTitle(context.getString(R.string.web_auth_title))
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The page is given a browser's user agent, without the web view marker.
        webView.settings.userAgentString = WebSettings.getDefaultUserAgent(context).replace("; wv", "")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                onRedirect(request.url)
        }
        webView.webChromeClient = WebChromeClient()
        webView.loadUrl(authConfig.buildAuthUrl())
    }

    // True (the web view stops there) for the site's redirect; its token, if any, ends the sign-in.
    private fun onRedirect(uri: Uri): Boolean {
        val siteUri = DaAuthController2.siteUri
        if (uri.scheme != siteUri.scheme || uri.host != siteUri.host) return false
        uri.getQueryParameter("access_token")?.takeIf { it.isNotEmpty() }?.let {
            listener.onAuthFinished(it)
        }
        dismiss()
        return true
    }

    override fun dismiss() {
        super.dismiss()
        webView.destroy()
    }
}
