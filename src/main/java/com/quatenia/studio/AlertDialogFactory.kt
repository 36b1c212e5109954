package com.quatenia.studio

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/**
 * Makes the app's dialogs from their parameters: a progress dialog for EmptyDialogParams, an
 * error dialog for BackendErrorDialogParams.
 */
class AlertDialogFactory {

    fun create(context: Context, params: DialogParams): AppDialog {
        val dialog = when (params) {
            is BackendErrorDialogParams -> {
                val message = when (params.style) {
                    DialogStyle.FEEDBACK -> context.getString(R.string.feedback_error, params.code)
                }
                AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .create()
            }
            // The progress dialog can't be cancelled by the user: its owner dismisses it.
            else -> AlertDialog.Builder(context)
                .setView(ProgressBar(context))
                .setCancelable(false)
                .create()
        }
        return AppDialog(dialog)
    }
}
