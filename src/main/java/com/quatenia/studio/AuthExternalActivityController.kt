package com.quatenia.studio

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.features.CustomTabAuthActivity

/**
 * Opens the sign-in page (authUrl) in a Chrome custom tab through the app's CustomTabAuthActivity,
 * which reports its end back here (onResult).
 */
class AuthExternalActivityController(context: Context) :
    ExternalActivityController<CustomTabAuthActivity, Unit>(context) {

    /**
     * The sign-in page to open; the activity reads it from the intent's data.
     */
    var authUrl: String? = null

    fun start(data: String?) = launch(data)

    override fun configureIntent(intent: Intent) {
        authUrl?.let { intent.data = Uri.parse(it) }
    }

    override fun getActivityClass(): Class<CustomTabAuthActivity> = CustomTabAuthActivity::class.java
}
