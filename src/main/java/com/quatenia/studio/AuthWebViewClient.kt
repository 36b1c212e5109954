package com.quatenia.studio

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web sign-in page's client: hands the page's start (each redirect starts a page), its end
 * and the errors of the main page to the sign-in screen's handlers.
 */
class AuthWebViewClient(
    private val onStarted: WebViewPageStartedHandler,
    private val onFinished: WebViewPageFinishedHandler,
    private val onError: WebViewErrorHandler
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onStarted(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onFinished(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Errors of a page's images or scripts don't end the sign-in.
        if (request.isForMainFrame) onError(view, error.description?.toString().orEmpty())
    }
}
