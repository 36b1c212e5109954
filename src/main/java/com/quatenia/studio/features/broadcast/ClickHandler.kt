/*
 * Runs one of two click actions picked by kind, after casting first and second to the types that
 * action needs. Kind 0 starts the broadcast chosen in a ScheduledListDialog, using the selected
 * position held by its ScheduledListAdapter. Any other kind reports a NetworkError for a
 * StateBroadcastMenuNew: a failure with an HTTP code opens an HttpErrorDialog, and one whose code
 * is -1 is shown as an alert or a toast.
 */
package com.quatenia.studio.features.broadcast

import android.util.Log
import android.view.View
import android.view.WindowManager
import com.da.core_data.usecases.utils.BackendException
import com.da.studio_core.common.repository.DasRepository.AdditionalParam.Latency
import com.quatenia.studio.AlertBuilder
import com.quatenia.studio.BroadcastStartParams
import com.quatenia.studio.DialogClickListener
import com.quatenia.studio.DialogParams
import com.quatenia.studio.NetworkError
import com.quatenia.studio.R
import com.quatenia.studio.ScheduledListAdapter
import com.quatenia.studio.Toasts

// kind selects which click action runs; first and second are that action's inputs
class ClickHandler(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Start the broadcast picked in the scheduled list
                val dialog = first as ScheduledListDialog
                val adapter = second as ScheduledListAdapter
                // The first slot of the adapter's selection pair holds the picked row index, which
                // indexes upcomings directly and so must fall inside that list.
                val position = adapter.selection.first as Int
                val dto = dialog.upcomings[position]
                val params = BroadcastStartParams(dto.broadcastId, "", dto.isEnabled, Latency.Normal, dto, 32)
                dialog.onStartBroadcast(params)
                dialog.dismiss()
            }
            else -> {
                // Report a network failure of the broadcast menu
                val error = first as NetworkError
                val menu = second as StateBroadcastMenuNew
                val failure = error.failure
                failure.description
                Log.e("StateBroadcastMenuNew", "handleFailure $failure")
                Log.e("StateBroadcastMenuNew", "handleFailure(NetworkConnection) ${failure.code} ${failure.hashCode()}")
                val connection = if (failure.code != -1) failure else null
                // HttpErrorDialog.show() returns Unit, so shown is null only when connection is
                // null, which happens only when the code is -1.
                val shown = connection?.let {
                    val code = it.code
                    // The throwable must be a BackendException here, or the cast throws.
                    val exception = it.throwable as BackendException
                    // The dialog's update-token action closes the broadcast menu.
                    val onTokenUpdate: () -> Unit = { menu.dismiss() }
                    HttpErrorDialog(menu.context, code, exception) { onTokenUpdate() }.show()
                }
                if (shown == null) {
                    val string = menu.context.getString(R.string.error_on_broadcast_creating)
                    // For code -1 with no throwable, the text is the error string, then a blank
                    // line, then "-1; null".
                    val message = string + "\n\n" + failure.code + "; " + failure.throwable?.toString()
                    if (failure.showAsDialog) {
                        val builder = AlertBuilder(menu.context)
                        val params = builder.params as DialogParams
                        params.message = message
                        builder.setPositive(R.string.ok, DialogClickListener(2))
                        params.cancelable = true
                        val dialog = builder.build()
                        // The overlay window type lets the alert appear above other apps, which
                        // Android allows only with the draw-over-other-apps permission.
                        dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                        dialog.show()
                    } else {
                        Toasts.show(1, menu.context, message)
                    }
                }
            }
        }
    }
}
