package com.quatenia.studio

import android.content.DialogInterface
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew
import kotlinx.coroutines.cancel

/**
 * "Yes" of the broadcast-creation sheet's cancel question (which is 1, the state menu's branch of
 * the Java copy DialogClickListener2.java): the sheet's coroutines are cancelled, the broadcast
 * held by the state goes to handleCreated, and the question closes.
 */
class DialogClickListener2(
    private val menu: StateBroadcastMenuNew,
    private val state: CancellableState,
    private val which: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {
        menu.scope.cancel()
        menu.handleCreated(state.value)
        dialog.dismiss()
    }
}
