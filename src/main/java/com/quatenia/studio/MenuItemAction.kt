package com.quatenia.studio

import android.app.Activity
import android.app.Dialog
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsDialog

/** Runs a main menu action once the menu has closed. */
class MenuItemAction(
    private val container: BroadcastUiContainer,
    private val item: MainMenuItem
) : () -> Unit {
    override fun invoke() {
        val context = container.context
        when (item) {
            // The menu here is a bottom sheet, not a dialog: the question gets a dialog that was
            // never shown to close.
            MainMenuItem.LOGOUT -> context.showLogoutDaConfirmationDialog(Dialog(context))
            // The screen's activity is the panel's context.
            MainMenuItem.CLOSE_APP -> (context as Activity).finishAndRemoveTask()
            // As MainMenuActivity's buttons of the same names.
            MainMenuItem.ACCOUNT_SETTINGS -> context.openMainScreen(R.id.broadcast_accounts_settings_fragment)
            MainMenuItem.BROADCAST_SETTINGS -> BroadcastSettingsDialog(context).show()
            MainMenuItem.FEEDBACK -> context.openMainScreen(R.id.feedback_fragment)
        }
    }
}
