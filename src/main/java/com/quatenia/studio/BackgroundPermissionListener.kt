package com.quatenia.studio

import android.content.Context
import android.content.DialogInterface

/**
 * A button of ServiceLauncher's permission dialogs. It opens MIUI's page where starting
 * from the background is allowed, whatever the kind.
 */
class BackgroundPermissionListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PermissionSettings.openMiuiBackgroundStart(context)
    }
}
