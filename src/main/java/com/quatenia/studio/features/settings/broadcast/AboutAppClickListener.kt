/*
 * On each click, opens the about-app settings screen using the dialog's context.
 */
package com.quatenia.studio.features.settings.broadcast

import android.view.View
import com.quatenia.studio.AboutAppSettingsActivity

class AboutAppClickListener(private val dialog: AppSettingsDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        AboutAppSettingsActivity(dialog.context).show()
    }
}
