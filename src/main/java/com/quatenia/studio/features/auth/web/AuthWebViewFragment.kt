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
import com.quatenia.studio.BroadcastPlatforms
import com.quatenia.studio.EmptyDialogParams
import com.quatenia.studio.FragmentAuthWebViewBinding
import com.quatenia.studio.WebViewErrorHandler
import com.quatenia.studio.WebViewPageFinishedHandler
import com.quatenia.studio.WebViewPageStartedHandler
import com.quatenia.studio.features.auth.da.DaAuthController
import com.quatenia.studio.features.auth.da.DaAuthController.AuthConfig.Companion.authConfig
import com.quatenia.studio.l2
import com.quatenia.studio.lk1
import com.quatenia.studio.mk1
import com.quatenia.studio.yz
import com.google.firebase.analytics.FirebaseAnalytics
import org.kodein.di.instance

class AuthWebViewFragment : BaseFragment2() {

    private val lazyViewModel = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(AuthWebViewViewModel::class.java)
    }
    private val dialogFactory: AlertDialogFactory by instance()
    private val webUserAgent: String by instance(tag = "web_user_agent")

    lateinit var authConfig: DaAuthController.AuthConfig
    var dialog: l2? = null

    override fun createBinding(): yz =
        FragmentAuthWebViewBinding.inflate(layoutInflater)

    override fun n0(savedInstanceState: Bundle?) {
        super.n0(savedInstanceState)
        // authConfig is lateinit, so reading it before this assignment throws; a missing
        // "auth_config" argument throws here.
        authConfig = requireArguments().authConfig
    }

    override fun L0(view: View, savedInstanceState: Bundle?) = with(binding as FragmentAuthWebViewBinding) {
        with(dialogFactory) {
            val loginDialog = create(requireContext(), EmptyDialogParams())
            loginDialog.show()
            // The dialog is kept in a field so s0 can dismiss it later; it stays null until L0
            // runs.
            dialog = loginDialog
        }

        setUpToolbar(authWebViewToolBar)

        authWebView.run {
            settings.javaScriptEnabled = true
            settings.userAgentString = webUserAgent
            settings.domStorageEnabled = true
            // Each handler gets this fragment, so page start, finish and error callbacks are sent
            // back to it.
            webViewClient = AuthWebViewClient(
                WebViewPageStartedHandler(this@AuthWebViewFragment),
                WebViewPageFinishedHandler(this@AuthWebViewFragment),
                WebViewErrorHandler(this@AuthWebViewFragment)
            )
            webChromeClient = WebChromeClient()

            // YouTube still loads in the WebView; this branch only adds an error log and a
            // "YouTubeWebAuth" analytics event recording hasGPS.
            if (authConfig.broadcastPlatform == BroadcastPlatforms.YOUTUBE) {
                val requireContext = requireContext()
                val isGooglePlayServices = lk1.d.b(requireContext, mk1.a)

                Log.e("AuthWebViewFragment", "Youtube auth is not supposed to use WebView, but we will try, hasGPS: $isGooglePlayServices")

                val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext)
                val bundle = Bundle()
                bundle.putString("hasGPS", isGooglePlayServices.toString())
                bundle.putString("model", Build.MANUFACTURER)
                firebaseAnalytics.logEvent("YouTubeWebAuth", bundle)
            }

            // The URL is loaded last, so the first load already uses the settings and clients set
            // above.
            loadUrl(authConfig.buildAuthUrl())
        }
    }

    override fun setUpObservers() {

    }

    override fun s0() {
        super.s0()
        (binding as FragmentAuthWebViewBinding).authWebView.destroy()
        // The WebView is destroyed first; dialog stays null when L0 never showed one.
        dialog?.dismiss()
    }

    override fun t0() {
        super.t0()
    }
}
