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

/**
 * Shows the dialog; only a panel shown over other apps (overlay) needs the application overlay
 * window, elsewhere it is an ordinary dialog of the activity.
 */
fun AlertDialog.Builder.showDialog(overlay: Boolean): AlertDialog =
    if (overlay) showDialog() else show()
