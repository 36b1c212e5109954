package com.quatenia.studio

import android.content.Context
import android.content.DialogInterface

/**
 * A button of ServiceLauncher's permission dialogs. Kind 2 opens the draw-over-apps
 * setting; any other kind closes the activity (the context is then an Activity).
 */
class AlertClickListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> PermissionSettings.openOverlay(context)
            else -> PermissionSettings.close(context)
        }
    }
}
