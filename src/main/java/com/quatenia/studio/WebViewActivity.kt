/*
 * Shows a URL in a full-screen dialog that holds a WebView. Kodein supplies the user agent string
 * from the closest container. Building the binding inflates the layout and clears the title. The
 * init block then turns on JavaScript and DOM storage, sets default clients and loads the page.
 * The WebView is destroyed when the dialog leaves the window.
 */
package com.quatenia.studio

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.da.core_ui.FullscreenDialog
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class WebViewActivity(
    context: Context,
    url: String,
) : FullscreenDialog(context, true),
        KodeinAware {

    override val kodein: Kodein by closestKodein()

    /**
     * This is declared before init so the view exists when init configures it.
     */
    private val binding = DtActivityWebViewBinding.inflate(layoutInflater)
        .also { setContentView(it.root) }
        .also { updateTitle("") }

    /**
     * The delegate is resolved when init first reads it.
     */
    private val webUserAgent by instance<String>("web_user_agent")

    init {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.userAgentString = webUserAgent
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            // The page loads with no extra request headers.
            loadUrl(url, mapOf())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After destroy, binding.webView must not be used again.
        binding.webView.destroy()
    }
}
