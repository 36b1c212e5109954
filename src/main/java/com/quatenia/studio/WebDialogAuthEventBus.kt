package com.quatenia.studio

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.da.core_auth.WebDialogAuthActivity
import com.da.core_ui.ExternalActivityController

/**
 * Opens the sign-in page in a web view dialog through WebDialogAuthActivity; the activity posts
 * its end back here (invoke), which shows the hidden dialogs again.
 */
class WebDialogAuthEventBus(context: Context) : ExternalActivityController<WebDialogAuthActivity, Unit>(context) {

    /**
     * The sign-in page to open; the activity reads it from the intent's data.
     */
    var config: String? = null

    fun start(data: String?) = launch(data)

    override fun configureIntent(intent: Intent) {
        config?.let { intent.data = Uri.parse(it) }
    }

    override fun getActivityClass(): Class<WebDialogAuthActivity> = WebDialogAuthActivity::class.java

    operator fun invoke(result: ActivityResult<Unit>) = onResult(result)
}
