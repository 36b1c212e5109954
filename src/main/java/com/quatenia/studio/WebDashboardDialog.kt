package com.quatenia.studio

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.da.core_ui.FullscreenDialog
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

/**
 * The web site's dashboard page at path (where a dashboard or chat widget is configured), shown
 * in a fullscreen dialog and opened signed in with the stored token.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebDashboardDialog(context: Context, path: String) : FullscreenDialog(context, true), KodeinAware {
    override val kodein: Kodein by closestKodein(context)
    private val preferences: Preferences by instance()
    private val webUserAgent: String by instance("web_user_agent")

    private val webView = WebView(context)

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = webUserAgent
        // Keeps the sign-in redirect inside this view instead of an external browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        setContentView(webView)
        updateMenuItems(Mode.Close)

        // The token goes as a header on the sign-in request only, which then redirects to path.
        val url = "https://${ApiHosts.webHost}/auth/login/token?application=broadcaster&redirectTo=$path"
        webView.loadUrl(url, mapOf("Authorization" to "Bearer ${preferences.accessToken}"))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        webView.destroy()
    }
}
