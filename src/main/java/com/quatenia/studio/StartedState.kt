package com.quatenia.studio

/**
 * Stream status: the broadcast has connected (once per stream, not per reconnect).
 */
object StartedState : AbstractPlaceholder() {
    override fun toString() = "Connected"
}
