package com.quatenia.studio

import android.content.DialogInterface
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew

/**
 * "No" of the broadcast-creation sheet's cancel question (kind 5): the sheet, already dismissed,
 * shows again; its coroutines were kept, so creation goes on.
 */
class CancelDeclineListener(
    private val menu: StateBroadcastMenuNew,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, button: Int) {
        menu.show()
    }
}
