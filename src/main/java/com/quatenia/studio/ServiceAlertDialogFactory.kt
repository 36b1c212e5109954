package com.quatenia.studio

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/**
 * Makes the dialogs of the screen broadcast's overlay, which runs in a service: there is no
 * activity window to attach them to, so each dialog gets its own application overlay window.
 * Kinds as in AlertDialogFactory: an error dialog for BackendErrorDialogParams, else a progress
 * dialog.
 */
class ServiceAlertDialogFactory(context: Context) {

    // AppCompat's AlertDialog needs an AppCompat theme, which the application context lacks.
    private val themedContext = ContextThemeWrapper(context, R.style.AppTheme2)

    fun create(params: DialogParams): AppDialog {
        val dialog = when (params) {
            is BackendErrorDialogParams -> {
                val message = when (params.style) {
                    DialogStyle.FEEDBACK -> themedContext.getString(R.string.feedback_error, params.code)
                }
                AlertDialog.Builder(themedContext)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .create()
            }
            else -> AlertDialog.Builder(themedContext)
                .setView(ProgressBar(themedContext))
                .setCancelable(false)
                .create()
        }
        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        return AppDialog(dialog)
    }
}
