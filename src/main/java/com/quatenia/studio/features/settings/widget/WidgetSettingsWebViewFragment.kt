/*
 * Shows a widget's settings page in a WebView that is signed in with the stored access token. When
 * the view is created, it sets up the toolbar, turns on JavaScript and DOM storage, and sets the
 * injected user agent. It then reads the WidgetClass.Da argument and loads a token-login URL that
 * redirects to that widget's path. The WebView is destroyed along with the fragment.
 */
package com.quatenia.studio.features.settings.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.quatenia.studio.BaseFragment2
import com.quatenia.studio.FragmentSettingsWebViewBinding
import com.quatenia.studio.Preferences
import com.quatenia.studio.features.common.model.WidgetClass
import org.kodein.di.erased.instance

class WidgetSettingsWebViewFragment :
    BaseFragment2<FragmentSettingsWebViewBinding>() {

    private val preferences by instance<Preferences>()

    /**
     * The tag picks this particular String binding from the container, so other injected Strings
     * cannot be confused with it.
     */
    private val webUserAgent by instance<String>(tag = "web_user_agent")

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(binding.settingsWebViewToolBar)

        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.userAgentString = webUserAgent
            settings.domStorageEnabled = true

            // A plain WebViewClient keeps link navigation and the login redirect inside this
            // WebView instead of handing them to an external browser.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()

            val arguments = requireArguments()
            // The "screen_broadcast" argument is required, because the !! throws if it is missing.
            val webWidgetClass =
                arguments.getParcelable<WidgetClass.Da>("screen_broadcast")!!
            // Sign in with the stored token, then open the widget's page
            val url = "https://www.broadcast-service.example/auth/login/token?" +
                    "application=broadcaster&redirectTo=" + webWidgetClass.path
            // The bearer token goes as a header on this first login request.
            loadUrl(
                url, mapOf(
                    "Authorization" to "Bearer ${preferences.accessToken}"
                )
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        binding.webView.destroy()
    }

    override fun createBinding(): FragmentSettingsWebViewBinding {
        return FragmentSettingsWebViewBinding.inflate(layoutInflater)
    }

}
