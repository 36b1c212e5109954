package com.quatenia.studio

import android.content.Context
import android.content.DialogInterface

/**
 * A button of ServiceLauncher's permission dialogs. It closes the activity whatever
 * the kind.
 */
class CloseListener(private val context: Context, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PermissionSettings.close(context)
    }
}
