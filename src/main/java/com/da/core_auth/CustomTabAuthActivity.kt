/*
 * Drives authorisation through a browser tab in two passes of onResume. The first pass takes the
 * URI from the launching intent, marks the tab as launched and opens it, or finishes at once if
 * there is no URI. The redirect arrives through onNewIntent, which swaps the activity intent. The
 * second pass then reads that URI, either passes a token to DaAuthController2 or cancels, and
 * finishes. onDestroy cancels whenever no token was passed on, and it always signals the event
 * bus.
 */
package com.da.core_auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import com.quatenia.studio.CustomTabAuthEventBus
import com.da.core_ui.ExternalActivityController.ActivityResult.ResultOk
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Opens the authorisation page in Chrome. When the redirect comes back here,
 * the access token from it is passed to DaAuthController.
 */
class CustomTabAuthActivity : Activity(), KodeinAware, KoinComponent {
    private val eventBus: CustomTabAuthEventBus by inject()
    private val authController: DaAuthController2 by inject()
    /**
     * Decides which pass onResume runs. It is set but never reset, so every resume after the
     * launch is treated as the return.
     */
    private var customTabLaunched: Boolean = false
    private var tokenReceived: Boolean = false

    override val kodein: Kodein by closestKodein()

    override fun onNewIntent(data: Intent?) {
        super.onNewIntent(data)
        Log.d("DaAuthController", "CustomTabAuthActivity onNewIntent, isCustomTabAuthLaunched = $customTabLaunched")
        // Without this, the next onResume would see the original page URI instead of the redirect.
        intent = data
    }

    override fun onResume() {
        super.onResume()
        Log.d("DaAuthController", "CustomTabAuthActivity onResume, isCustomTabAuthLaunched = $customTabLaunched")
        if (customTabLaunched) {
            intent?.data?.run {
                // Only a redirect matching baseUri's scheme and host can carry a token. Any
                // other URI cancels.
                if (scheme == DaAuthController2.baseUri.scheme && host == DaAuthController2.baseUri.host) {
                    val token = getQueryParameter("access_token")
                    // A matching URI without a non-empty access_token calls nothing here, so the
                    // cancel then comes from onDestroy.
                    if (!token.isNullOrEmpty()) {
                        tokenReceived = true
                        authController.onTokenReceived(token)
                    }
                } else {
                    authController.cancelAuth()
                }
            }
            finish()
        } else {
            intent.data?.let { uri ->
                customTabLaunched = true
                // Custom Tabs intent extras, opened in Chrome
                val browserIntent = Intent(Intent.ACTION_VIEW)
                if (!browserIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    val sessionBundle = Bundle()
                    // A session key holding a null binder is what marks a view intent as a Custom
                    // Tabs request.
                    BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null)
                    browserIntent.putExtras(sessionBundle)
                }
                browserIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                browserIntent.putExtras(Bundle())
                browserIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                browserIntent.setPackage("com.android.chrome")
                browserIntent.data = uri
                ContextCompat.startActivity(this, browserIntent, null)
            } ?: finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!tokenReceived) {
            authController.cancelAuth()
        }
        // Sent on every destroy, with the same Unit result whatever the outcome.
        eventBus(ResultOk(Unit))
    }
}
