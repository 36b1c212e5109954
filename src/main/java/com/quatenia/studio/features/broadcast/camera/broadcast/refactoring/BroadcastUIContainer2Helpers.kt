/*
 * Builds a transparent WebView that serves as a promo button. It enables JavaScript and DOM
 * storage, applies the given user agent, and sends its touches to onTouch through TouchConsumer.
 * The page URL includes the access token from preferences. The page is requested only after the
 * clients and touch listener are attached. A failed main-frame load is logged and replaced with an
 * empty HTML page.
 */
package com.quatenia.studio.features.broadcast.camera.broadcast.refactoring

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quatenia.studio.Preferences
import com.quatenia.studio.TouchConsumer

fun Context.createPromoButton(
    webUserAgent: String,
    preferences: Preferences,
    onTouch: () -> Unit
): WebView {
    // also returns this same WebView once the block has configured it, so the caller receives a
    // view that is already loading.
    return WebView(this).also { webView ->
        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = webUserAgent
        webView.settings.setDomStorageEnabled(true)
        // preferences.accessToken is read when the lambda runs, not when the WebView is created.
        val loadUrlAction = {
            webView.loadUrl("https://app.example/promo/wf-button.html?token=" + preferences.accessToken)
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?
            ) {
                // This logs every reported error, including subresource failures, before the
                // main-frame check below decides whether to blank the page.
                Log.e("BroadcastUiContainer", "Can't load Promo web button, e: ${e?.description}")
                super.onReceivedError(view, request, e)
                // This overload also fires for failed subresources, so only a failed main-frame
                // request blanks the whole button to an empty page.
                if (request?.isForMainFrame == true) {
                    webView.loadData("", "text/html", "utf-8")
                }
            }
        }
        webView.webChromeClient = WebChromeClient()
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setOnTouchListener(TouchConsumer(onTouch))
        // The load is called last so the error-handling WebViewClient is already in place when the
        // first request starts.
        loadUrlAction()
    }
}
