/*
 * Runs one of three menu actions picked by the action code: 0 asks for logout confirmation in a
 * dialog, 1 opens the broadcast settings dialog, and any other value stops streaming. The last two
 * then dismiss the owning menu.
 */
package com.quatenia.studio

import android.app.Service
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View

import com.quatenia.studio.features.settings.broadcast.BroadcastSettingsDialog

class ActionClickListener(
    private val context: Context,
    private val owner: MainMenuActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                ViewDragCallback.showDialog(MaterialAlertDialogBuilder(context).apply {
                    setMessage(R.string.logout_message)
                    setPositiveButton(R.string.ok, CancelDeclineListener(owner, 3))
                    // A null listener means Cancel only closes the dialog and does nothing else.
                    setNegativeButton(R.string.cancel, null)
                })
            }
            1 -> {
                BroadcastSettingsDialog(context).show()
                owner.dismiss()
            }
            else -> {
                // fails unless the themed context wraps a service
                val service = (context as ContextThemeWrapper).baseContext as Service
                (owner.appContextDelegate.value as StreamingCoordinator).stopStreaming(true)
                owner.dismiss()
            }
        }
    }

}
