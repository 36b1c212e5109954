package com.quatenia.studio

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Shows the app's message dialogs. */
object DialogUtils {

    /** Builds and shows the dialog of builder. */
    @JvmStatic
    fun show(builder: MaterialAlertDialogBuilder): AlertDialog = builder.show()
}
