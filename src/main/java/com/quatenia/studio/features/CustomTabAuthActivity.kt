package com.quatenia.studio.features

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.quatenia.studio.ActivityLauncher
import com.quatenia.studio.AuthExternalActivityController
import com.quatenia.studio.BrowserTabIntent
import com.quatenia.studio.ClassReference
import com.quatenia.studio.EmptyResult
import com.quatenia.studio.ExternalActivityResult
import com.quatenia.studio.KodeinAware
import com.quatenia.studio.KodeinLookup
import com.quatenia.studio.KodeinProvider
import com.quatenia.studio.features.auth.DaAuthController2
import org.kodein.di.Kodein

class CustomTabAuthActivity : Activity(), KodeinAware {

        private var customTabAuthLaunched = false
        override val kodein: Kodein by lazy(KodeinProvider(this))

    private val authExternalActivityController: AuthExternalActivityController by KodeinLookup.instance(this, ClassReference(AuthExternalActivityController::class.java), null)

    private val daAuthController2: DaAuthController2 by KodeinLookup.instance(this, ClassReference(DaAuthController2::class.java), null)

        override fun onDestroy() {
            super.onDestroy()
            authExternalActivityController.onResult(ExternalActivityResult(EmptyResult.INSTANCE))
        }

        override fun onNewIntent(intent: Intent?) {
            super.onNewIntent(intent)
            Log.d("DaAuthController", "CustomTabAuthActivity onNewIntent, isCustomTabAuthLaunched = $customTabAuthLaunched")
            setIntent(intent)
        }

        override fun onResume() {
            super.onResume()
            Log.d("DaAuthController", "CustomTabAuthActivity onResume, isCustomTabAuthLaunched = $customTabAuthLaunched")

            if (customTabAuthLaunched) {
                // Back from the custom tab: take the token from the redirect uri
                val uri = intent?.data
                if (uri != null && uri.scheme == DaAuthController2.siteUri.scheme &&
                    uri.host == DaAuthController2.siteUri.host) {

                    uri.getQueryParameter("access_token")?.takeIf { it.isNotEmpty() }?.let {
                        daAuthController2.saveToken(it)
                    }
                }
                finish()
            } else {
                val url = intent.data
                if (url != null) {
                    customTabAuthLaunched = true
                    // Custom tab view intent
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    if (!viewIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        val sessionExtras = Bundle()
                        sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null)
                        viewIntent.putExtras(sessionExtras)
                    }
                    viewIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                    viewIntent.putExtras(Bundle())
                    viewIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                    BrowserTabIntent(viewIntent, null).let { customTabsIntent ->
                        customTabsIntent.intent.let { intent ->
                            intent.setPackage("com.android.chrome")
                            intent.data = url
                        }
                        ActivityLauncher.startActivity(this, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
                    }
                } else {
                    finish()
                }
            }
        }
    }
