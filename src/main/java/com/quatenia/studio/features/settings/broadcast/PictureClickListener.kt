/*
 * A click handler that launches the dialog's picture controller with a null input.
 */
package com.quatenia.studio.features.settings.broadcast

import android.view.View

class PictureClickListener(private val dialog: AppSettingsDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.pictureController.value.launch(null)
    }
}
