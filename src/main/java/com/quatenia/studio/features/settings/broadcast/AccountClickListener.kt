/*
 * A click handler that launches the dialog's account controller with a null input.
 */
package com.quatenia.studio.features.settings.broadcast

import android.view.View

class AccountClickListener(private val dialog: AppSettingsDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.accountController.value.launch(null)
    }
}
