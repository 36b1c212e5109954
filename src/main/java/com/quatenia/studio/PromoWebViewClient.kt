package com.quatenia.studio

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quatenia.studio.core.platform.view.widget.PromoView

/**
 * The promo page's client: the page's own links stay in the promo's web view, and when the page
 * itself can't be loaded the promo is closed rather than left showing an error page.
 */
class PromoWebViewClient(
    private val webView: WebView,
    private val promoView: PromoView,
) : WebViewClient() {

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // A failed sub-resource (an image, a script) leaves the page up.
        if (request.isForMainFrame) {
            promoView.post { PromoBackKeyListener.closePromo(webView, promoView) }
        }
    }
}
