package com.quatenia.studio

import android.content.Context
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.features.settings.account.AccountActivity

/**
 * Opens the streaming service's account page through AccountActivity; the activity reports its
 * end back here, which shows the hidden dialogs again.
 */
class AccountExternalActivityController(context: Context) :
    ExternalActivityController<AccountActivity, Unit>(context) {

    override fun getActivityClass(): Class<AccountActivity> = AccountActivity::class.java
}
