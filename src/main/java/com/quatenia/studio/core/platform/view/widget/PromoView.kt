/*
 * Shows a promo page inside this layout. When showPromo runs, it makes the layout visible and adds
 * a WebView that fills it, inset 16dp on each side. The WebView has JavaScript and DOM storage on
 * and takes its user agent from Kodein. A JavaScript bridge named "Android" lets the page hide
 * both the WebView and this layout. Each call adds another WebView, so repeated calls stack them.
 */
package com.quatenia.studio.core.platform.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.quatenia.studio.PromoBackKeyListener
import com.quatenia.studio.Preferences
import com.quatenia.studio.PromoWebViewClient
import com.quatenia.studio.Preferences as SessionStore
import org.kodein.di.AnyKodeinContext
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.generic.instance

class PromoView @JvmOverloads constructor(
	context: Context, atts: AttributeSet?, defStyle: Int = 0,
) : FrameLayout(
	context, atts, defStyle
), KodeinAware {
	/**
	 * Resolves the Kodein container from the view's context; the any-context and null trigger make
	 * instances resolve lazily on first access.
	 */
	override val kodein by org.kodein.di.android.kodein()
	override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext
	override val kodeinTrigger: KodeinTrigger? get() = null

	private val webUserAgent: String by instance("web_user_agent")
	private val preferences: Preferences by instance()

	fun showPromo() {
		Log.d(TAG, "show promo")
		visibility = View.VISIBLE
		setBackgroundColor(0xff202020.toInt())
		val webView = WebView(this.context)
		webView.requestFocus()
		val layoutParams = LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT
		)
		// 16dp is converted to pixels for each margin; at density 2.0, for example, each margin
		// becomes 32px.
		layoutParams.setMargins(
			TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				16.0f,
				webView.resources.displayMetrics
			).toInt(),
			TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				16.0f,
				webView.resources.displayMetrics
			).toInt(),
			TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				16.0f,
				webView.resources.displayMetrics
			).toInt(),
			TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				16.0f,
				webView.resources.displayMetrics
			).toInt()
		)
		addView(webView, layoutParams)
		webView.settings.javaScriptEnabled = true
		webView.settings.userAgentString = webUserAgent
		webView.settings.domStorageEnabled = true
		webView.webViewClient = PromoWebViewClient(webView, this)
		webView.setBackgroundColor(0xff202020.toInt())
		webView.webChromeClient = WebChromeClient()
		webView.addJavascriptInterface(PromoJsBridge({
			// post moves the hiding onto this view's UI thread queue, since bridge callbacks from
			// page script may arrive on another thread.
			post {
				webView.isVisible = false
				this.isVisible = false
			}
		}), "Android")
		// The account id from the preferences is passed to the page as the token query parameter.
		webView.loadUrl("https://streaming.example/promo/?token=${(preferences as SessionStore).getAccountId()}")
		// Key handling, including back, goes to PromoBackKeyListener with this layout.
		webView.setOnKeyListener(PromoBackKeyListener(this))
	}

	companion object {
		private const val TAG = "PromoView"
	}
}
