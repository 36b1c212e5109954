/*
 * Opens account settings in an external viewer through an ACTION_VIEW intent on a fixed web
 * address. Its navigator is the AccountExternalActivityController injected from the closest
 * Kodein, and any result that comes back is ignored.
 */
package com.quatenia.studio.features.settings.account

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.quatenia.studio.AccountExternalActivityController
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.features.broadcast.SpecialExternalActivity
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AccountActivity : SpecialExternalActivity() {

    override val kodein: Kodein by closestKodein()
    private val activityController by instance<AccountExternalActivityController>()

    override fun onActivityResult(activityResult: ActivityResult) {}
    override fun getNavigator(): ExternalActivityController<*, *> = activityController
    override fun createIntent(): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.tipjar.example/dashboard/general-settings/account")
        )
}
