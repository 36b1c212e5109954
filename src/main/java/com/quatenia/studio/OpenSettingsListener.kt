package com.quatenia.studio

import android.content.Context
import android.content.DialogInterface

/**
 * A button of ServiceLauncher's permission dialogs. Kind 1 opens MIUI's autostart list;
 * any other kind closes the activity (the context is then an Activity).
 */
class OpenSettingsListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> PermissionSettings.openMiuiAutostart(context)
            else -> PermissionSettings.close(context)
        }
    }
}
