/*
 * Opens a help web page in an outside viewer through an implicit VIEW intent built by
 * createIntent. The controller returned by getNavigator is resolved from the closest Kodein
 * container, and any result that comes back is ignored.
 */
package com.quatenia.studio.features.settings.writetodevs

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.WriteToDevelopersEntry
import com.quatenia.studio.features.broadcast.SpecialExternalActivity
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class WriteToDevelopersActivity : SpecialExternalActivity() {
    override val kodein: Kodein by closestKodein()
    /**
     * Resolved from Kodein on access and returned unchanged by getNavigator.
     */
    private val activityController: WriteToDevelopersEntry by instance()

    override fun createIntent(): Intent {
        return Intent("android.intent.action.VIEW").setData(Uri.parse("https://support.example/help/support#/"))
    }

    override fun getNavigator(): ExternalActivityController<*, *> { return activityController }

    override fun onActivityResult(activityResult: ActivityResult) {}
}
