/*
 * Runs a sign-in round trip in two passes through onResume, told apart by customTabAuthLaunched.
 * On the first pass it opens the intent's URL in a Chrome custom tab. On the second pass it reads
 * access_token from the redirect URI, saves it through daAuthController2, and finishes. When the
 * activity is destroyed it reports ResultOk to authExternalActivityController.
 */
package com.quatenia.studio.features

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.da.core_ui.ExternalActivityController.ActivityResult
import com.quatenia.studio.AuthExternalActivityController
import com.quatenia.studio.features.auth.DaAuthController2
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class CustomTabAuthActivity : Activity(), KodeinAware {

        /**
         * Stays false until the custom tab is started, so the next onResume treats the intent as
         * the redirect instead of launching again.
         */
        private var customTabAuthLaunched = false
        override val kodein: Kodein by closestKodein()

    private val authExternalActivityController: AuthExternalActivityController by instance()

    private val daAuthController2: DaAuthController2 by instance()

        override fun onDestroy() {
            super.onDestroy()
            // Reports success on every destroy, whether or not a token was saved, and also when no
            // URL was given.
            authExternalActivityController.onResult(ActivityResult.ResultOk(Unit))
        }

        override fun onNewIntent(intent: Intent?) {
            super.onNewIntent(intent)
            Log.d("DaAuthController", "CustomTabAuthActivity onNewIntent, isCustomTabAuthLaunched = $customTabAuthLaunched")
            // Replacing the intent lets the following onResume read the redirect URI rather than
            // the original launch URL.
            setIntent(intent)
        }

        override fun onResume() {
            super.onResume()
            Log.d("DaAuthController", "CustomTabAuthActivity onResume, isCustomTabAuthLaunched = $customTabAuthLaunched")

            if (customTabAuthLaunched) {
                // Back from the custom tab: take the token from the redirect uri
                val uri = intent?.data
                // The token is taken only when the scheme and host match siteUri; a redirect to
                // any other host is ignored, but the activity still finishes.
                if (uri != null && uri.scheme == DaAuthController2.siteUri.scheme &&
                    uri.host == DaAuthController2.siteUri.host) {

                    // A missing or empty access_token is skipped, so nothing is saved.
                    uri.getQueryParameter("access_token")?.takeIf { it.isNotEmpty() }?.let {
                        daAuthController2.saveToken(it)
                    }
                }
                finish()
            } else {
                val url = intent.data
                if (url != null) {
                    // Set before launching so that returning from the tab takes the redirect
                    // branch.
                    customTabAuthLaunched = true
                    // Custom tab view intent: no session, instant apps on, default share state
                    CustomTabsIntent.Builder().build().let { customTabsIntent ->
                        customTabsIntent.intent.let { intent ->
                            intent.setPackage("com.android.chrome")
                            intent.data = url
                        }
                        ContextCompat.startActivity(this, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
                    }
                } else {
                    // With no URL there is nothing to open, so the activity closes at once.
                    finish()
                }
            }
        }
    }
