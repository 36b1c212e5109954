package com.quatenia.studio.features.broadcast.camera.activity

import android.util.Log
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The source of the chat's system messages (connection state, sign-in prompts) shown in the
 * activity feed. Every system message has the same id, so each new one replaces the last.
 */
class ChatSettings {

    /** Unlimited extra buffer: tryEmit never fails, and with no collector a message is dropped. */
    val systemMessages = MutableSharedFlow<MessageUpdate>(extraBufferCapacity = Int.MAX_VALUE)

    /** A message whose click does nothing. */
    fun showMessage(title: String, text: String) {
        showMessageWithAction(title, text) {}
    }

    fun showMessageWithAction(title: String, text: String, action: () -> Unit) {
        systemMessages.tryEmit(
            MessageUpdate.Added(
                UserActivityMessage.SystemMessage(title = title, message = text, clickHandler = action)
            )
        )
    }

    /**
     * An event of the chat server that is no chat message (a donation, say), shown as system text
     * under its type. It gets an id of its own, so it stays in the feed in order with the messages
     * instead of replacing the connection state message, and a click on it does nothing.
     */
    fun showInformation(title: String, text: String) {
        systemMessages.tryEmit(
            MessageUpdate.Added(
                UserActivityMessage.SystemMessage(
                    id = UUID.randomUUID().toString(), title = title, message = text, clickHandler = {}
                )
            )
        )
    }

    /** Connection details for the developer log; not shown in the feed. */
    fun log(msg: String) {
        Log.d("ChatSettings", msg)
    }
}
