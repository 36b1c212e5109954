/*
 * Starts an external activity and publishes its outcome on a flow, hiding every registered dialog
 * while any launch is still waiting for its result. launch raises a counter and onResult lowers
 * it, and both then recheck dialog visibility. The counter and the dialog list live in the
 * companion, so all controller instances share them.
 */
package com.da.core_ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.quatenia.studio.DialogState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

public abstract class ExternalActivityController<T : Activity, RES>(protected val context: Context) {

    /**
     * Replay is zero, so a result emitted while nothing collects okResults is lost; the unbounded
     * buffer means tryEmit never suspends.
     */
    private val resultFlow = MutableSharedFlow<ActivityResult<RES>>(extraBufferCapacity = Int.MAX_VALUE)

    val okResults: Flow<ActivityResult.ResultOk<RES>> = resultFlow.filterIsInstance()


    // Starts the external activity; registered dialogs stay hidden while it is open.
    fun launch(data: String?) {
        val intent = Intent(context, getActivityClass())
        // NEW_TASK is needed because context may not be an Activity; assigning flags also replaces
        // any set earlier.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        data?.let {
            intent.putExtra(Intent.EXTRA_TEXT, data)
        }
        configureIntent(intent)
        context.startActivity(intent)
        // Shared by all controllers: two launches give 2, and dialogs stay hidden until both
        // results arrive.
        dialogState.count++
        updateDialogVisibility()
    }


    // Lets subclasses adjust the intent before the activity is started.
    protected open fun configureIntent(intent: Intent) {
    }


    sealed class ActivityResult<out RES> {
        data class ResultOk<RES>(val result: RES) : ActivityResult<RES>()
        object Cancelled : ActivityResult<Nothing>()
    }


    /**
     * An unmatched call would push the count to -1; the clamp resets it to 0 so the next launch
     * still hides dialogs.
     */
    fun onResult(result: ActivityResult<RES>) {
        resultFlow.tryEmit(result)
        dialogState.count--
        dialogState.count = maxOf(dialogState.count, 0)
        updateDialogVisibility()
    }


    abstract fun getActivityClass(): Class<T>


    companion object {

        private val dialogStateFlow = MutableSharedFlow<Int>(extraBufferCapacity = Int.MAX_VALUE)

        private val dialogCountFlow = MutableSharedFlow<Int>(extraBufferCapacity = Int.MAX_VALUE)

        private val dialogState = DialogState()

        fun registerDialog(dialog: Dialog) {
            dialogState.dialogs.add(dialog)
            dialogCountFlow.tryEmit(dialogState.dialogs.size)
        }

        fun unregisterDialog(dialog: Dialog) {
            dialogState.dialogs.remove(dialog)
            dialogCountFlow.tryEmit(dialogState.dialogs.size)
        }

        private fun updateDialogVisibility() {
            if (dialogState.count > 0) {
                dialogState.dialogs.forEach {
                    if (it.isShowing) it.hide()
                }
            } else {
                // This shows every registered dialog, including any that a launch never hid.
                dialogState.dialogs.forEach(Dialog::show)
            }
            dialogStateFlow.tryEmit(dialogState.count)
        }
    }
}
