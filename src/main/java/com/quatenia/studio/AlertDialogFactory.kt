package com.quatenia.studio

import android.content.Context
import android.provider.Settings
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

    /** The broadcast panel's backend error: its status code, with a retry button. */
    fun create(context: Context, spec: BackendErrorDialogSpec): AppDialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.broadcast_backend_error, spec.code))
            .setPositiveButton(R.string.retry) { _, _ -> spec.onRetry() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        return AppDialog(dialog)
    }

    /** A missing overlay or background-start permission, with a button to the page that grants it. */
    fun create(context: Context, params: OverlayPermissionDialog): AppDialog {
        val dialog = AlertDialog.Builder(context)
            .setMessage(params.message)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                if (Settings.canDrawOverlays(context)) {
                    PermissionSettings.openMiuiBackgroundStart(context)
                } else {
                    PermissionSettings.openOverlay(context)
                }
            }
            .setNegativeButton(R.string.close) { _, _ -> params.onClose() }
            .create()
        return AppDialog(dialog)
    }

    /** A permission refused for good, with a button to the app's settings. */
    fun create(context: Context, params: PermissionRationaleDialog): AppDialog {
        val message = params.message.ifEmpty { context.getString(R.string.permission_rationale) }
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                PermissionSettings.openAppDetails(context)
                params.onOpenSettings()
            }
            .setNegativeButton(R.string.close) { _, _ -> params.onClose() }
            .create()
        return AppDialog(dialog)
    }
}
