package com.quatenia.studio.features.broadcast.camera.chat.activity

import android.view.View
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityMessage

/**
 * Adapts a system message into a view click callback that ignores the view and runs the message's
 * clickHandler.
 */
internal class MessageClickListener(private val msg: UserActivityMessage.SystemMessage) : (View) -> Unit {
    override fun invoke(view: View) {
        msg.clickHandler()
    }
}
