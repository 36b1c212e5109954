package com.quatenia.studio

import android.content.Context
import com.da.core_ui.ExternalActivityController
import com.quatenia.studio.features.broadcast.ShareActivity

/**
 * Shares a text (a broadcast's link) through ShareActivity's chooser: launch(text) puts it into
 * EXTRA_TEXT; the activity reports its end back here, which shows the hidden dialogs again.
 */
class ShareDataController(context: Context) :
    ExternalActivityController<ShareActivity, Unit>(context) {

    override fun getActivityClass(): Class<ShareActivity> = ShareActivity::class.java
}
