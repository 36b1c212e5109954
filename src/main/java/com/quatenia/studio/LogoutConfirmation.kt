package com.quatenia.studio

import android.app.Dialog
import android.content.Context
import com.da.core_auth.DaAuthController2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.java.KoinJavaComponent

/**
 * Asks whether to log out; OK signs the user out of the account and closes [menu], Cancel only
 * closes the question.
 */
fun Context.showLogoutDaConfirmationDialog(menu: Dialog) {
    MaterialAlertDialogBuilder(this)
        .setMessage(R.string.logout_message)
        .setPositiveButton(R.string.ok) { _, _ ->
            KoinJavaComponent.get<DaAuthController2>(DaAuthController2::class.java).logout()
            menu.dismiss()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
