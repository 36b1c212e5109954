package com.quatenia.studio

import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

/**
 * Shows the dialog from a context without an activity window (the screen broadcast's overlay,
 * run by a service): the dialog gets an application overlay window of its own.
 */
fun AlertDialog.Builder.showDialog(): AlertDialog {
    val dialog = create()
    dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
    dialog.show()
    return dialog
}
