package com.quatenia.studio

import android.app.Dialog

/** A dialog made by AlertDialogFactory; it can be shown and dismissed again. */
class AppDialog(private val dialog: Dialog) {

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
