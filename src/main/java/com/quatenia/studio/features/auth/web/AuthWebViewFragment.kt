/*
 * Shows a WebView that loads the sign-in page for the platform in the fragment's AuthConfig.
 * onCreate reads the config from the arguments. onViewCreated then shows a dialog, sets up the
 * toolbar and WebView, and loads the URL. Page start, page finish and error callbacks go to
 * handlers that each get this fragment. onDestroyView tears down the WebView and the dialog before
 * the base class cleans up.
 */
package com.quatenia.studio.features.auth.web

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import androidx.lifecycle.ViewModelProvider
import com.quatenia.studio.AlertDialogFactory
import com.quatenia.studio.AuthWebViewClient
import com.quatenia.studio.BaseFragment2
import com.da.studio_core.BroadcastPlatform
import com.quatenia.studio.EmptyDialogParams
import com.quatenia.studio.FragmentAuthWebViewBinding
import com.quatenia.studio.WebViewErrorHandler
import com.quatenia.studio.WebViewPageFinishedHandler
import com.quatenia.studio.WebViewPageStartedHandler
import com.quatenia.studio.features.auth.da.DaAuthController
import com.quatenia.studio.features.auth.da.DaAuthController.AuthConfig.Companion.authConfig
import com.quatenia.studio.AppDialog as l2
import com.google.android.gms.common.GoogleApiAvailabilityLight
import androidx.viewbinding.ViewBinding as yz
import com.google.firebase.analytics.FirebaseAnalytics
import org.kodein.di.generic.instance

class AuthWebViewFragment : BaseFragment2<FragmentAuthWebViewBinding>() {

    /**
     * With LazyThreadSafetyMode.NONE the initializer has no locking, so it must only be first read
     * from one thread, such as the main thread.
     */
    private val lazyViewModel = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AuthWebViewViewModel::class.java)
    }
    private val dialogFactory: AlertDialogFactory by instance()
    /**
     * The tag picks out the user-agent string bound in the DI container.
     */
    private val webUserAgent: String by instance(tag = "web_user_agent")

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var authConfig: DaAuthController.AuthConfig
    var dialog: l2? = null

    override fun createBinding(): yz =
        FragmentAuthWebViewBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment has no arguments or no "auth_config" entry.
        authConfig = requireArguments().authConfig
    }

    /**
     * The base binding is typed as ViewBinding, so it is cast to reach the generated views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding as FragmentAuthWebViewBinding) {
        with(dialogFactory) {
            // The dialog is made and shown before the page starts loading.
            val loginDialog = create(requireContext(), EmptyDialogParams())
            loginDialog.show()
            // The dialog is kept in a field so onDestroyView can dismiss it later; it stays null
            // until onViewCreated runs.
            dialog = loginDialog
        }

        setupToolbar(authWebViewToolBar)

        authWebView.run {
            // JavaScript and DOM storage are turned on for the loaded page, which runs under the
            // injected user agent.
            settings.javaScriptEnabled = true
            settings.userAgentString = webUserAgent
            settings.domStorageEnabled = true
            webViewClient = AuthWebViewClient(
                WebViewPageStartedHandler(this@AuthWebViewFragment),
                WebViewPageFinishedHandler(this@AuthWebViewFragment),
                WebViewErrorHandler(this@AuthWebViewFragment)
            )
            webChromeClient = WebChromeClient()

            // Only YouTube configs log the Play Services status and send a YouTubeWebAuth
            // analytics event; other platforms go straight to loading.
            if (authConfig.broadcastPlatform == BroadcastPlatform.Youtube) {
                val requireContext = requireContext()
                // This is a status code; its integer is turned into text for the event.
                val isGooglePlayServices = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(requireContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)

                Log.e("AuthWebViewFragment", "Youtube auth is not supposed to use WebView, but we will try, hasGPS: $isGooglePlayServices")

                val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext)
                val bundle = Bundle()
                bundle.putString("hasGPS", isGooglePlayServices.toString())
                // The "model" key holds Build.MANUFACTURER.
                bundle.putString("model", Build.MANUFACTURER)
                firebaseAnalytics.logEvent("YouTubeWebAuth", bundle)
            }

            // Loading comes last, once the settings and clients are set, so the first page already
            // uses them.
            loadUrl(authConfig.buildAuthUrl())
        }
    }

    /**
     * This fragment registers no observers.
     */
    override fun setUpObservers() {

    }

    override fun onDestroyView() {
        (binding as FragmentAuthWebViewBinding).authWebView.destroy()
        // The WebView is destroyed first, while the base still holds the binding; dialog stays
        // null when onViewCreated never showed one.
        dialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Adds nothing to the superclass behavior.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
