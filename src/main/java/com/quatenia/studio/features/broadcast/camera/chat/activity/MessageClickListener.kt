package com.quatenia.studio.features.broadcast.camera.chat.activity

import android.view.View
import com.quatenia.studio.ActivityHolder

/**
 * Forwards any click to the held item's onClick and ignores which view was clicked.
 */
internal class MessageClickListener(private val msg: ActivityHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        msg.onClick()
    }
}
