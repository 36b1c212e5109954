/*
 * Hosts a WebAuthDialog over a window without a title, loading the URI from the launching intent.
 * Of the dialog's two callbacks, the first cancels authorisation and the second passes the token
 * to DaAuthController2, and each then finishes the activity.
 */
package com.da.core_auth

import android.app.Activity
import android.os.Bundle
import android.view.Window
import com.da.core_ui.ExternalActivityController.ActivityResult.ResultOk
import com.quatenia.studio.WebDialogAuthEventBus
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Shows the authorisation page in a WebAuthDialog and passes the result to DaAuthController.
 */
class WebDialogAuthActivity : Activity(), KodeinAware, KoinComponent {
    private val eventBus: WebDialogAuthEventBus by inject()
    private val authController: DaAuthController2 by inject()

    override val kodein: Kodein by closestKodein()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        WebAuthDialog(
            this,
            getIntent().data.toString(),
            {
                authController.cancelAuth()
                finish()
            },
            { token: String ->
                authController.onTokenReceived(token)
                finish()
            }
        ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Signals the bus on every destroy, whichever callback finished the activity.
        eventBus(ResultOk(Unit))
    }
}
