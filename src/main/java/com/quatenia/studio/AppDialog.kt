package com.quatenia.studio

import android.app.Dialog
import android.view.Window

/** A dialog made by AlertDialogFactory; it can be shown and dismissed again. */
class AppDialog(private val dialog: Dialog) {

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /** The dialog's window, e.g. to give it an overlay window type; null until it has one. */
    val window: Window?
        get() = dialog.window
}
