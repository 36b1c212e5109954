package com.quatenia.studio

import android.content.Context
import android.content.DialogInterface

/**
 * A button of ServiceLauncher's permission dialogs. Kind 0 opens the app's system
 * settings page; any other kind closes the activity (the context is then an Activity).
 */
class DialogButtonListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> PermissionSettings.openAppDetails(context)
            else -> PermissionSettings.close(context)
        }
    }
}
