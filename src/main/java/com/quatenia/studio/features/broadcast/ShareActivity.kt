/*
 * Forwards the text extra of its own launching intent to the system share chooser, and ignores the
 * result.
 */
package com.quatenia.studio.features.broadcast

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.quatenia.studio.ShareDataController
import org.kodein.di.erased.instance

class ShareActivity : ExternalRequestActivity() {

    override val externalActivityController: ShareDataController by instance()

    override fun createIntent(): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // Here intent is the activity's launching intent, because Intent has no such property;
            // a missing extra passes null.
            putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT))
        }.let {
            Intent.createChooser(it, null)
        }
    }

    override fun parseResult(activityResult: ActivityResult) {}
}
