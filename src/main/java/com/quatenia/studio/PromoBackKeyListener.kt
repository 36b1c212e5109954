package com.quatenia.studio

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.core.view.children
import com.quatenia.studio.core.platform.view.widget.PromoView

/**
 * The promo's back key (the PromoView role of the merged BackKeyListener): while the promo is
 * shown, back goes back in the page's history, or at its start closes the promo. The key is never
 * consumed.
 */
class PromoBackKeyListener(private val promoView: PromoView) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK &&
            promoView.visibility == View.VISIBLE
        ) {
            // The promo's only child is its web view.
            val webView = promoView.children.firstOrNull() as? WebView
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // Posted, so it runs after this key dispatch returns.
                    promoView.post { closePromo(webView, promoView) }
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Destroys the promo's web view and hides the emptied promo, taking no layout space.
         */
        fun closePromo(webView: WebView, promoView: PromoView) {
            webView.destroy()
            promoView.removeAllViews()
            promoView.visibility = View.GONE
        }
    }
}
