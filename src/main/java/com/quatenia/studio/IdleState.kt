package com.quatenia.studio

/**
 * Stream status: a connection is being made, before it is Connected (StartedState) or fails.
 */
object IdleState : ConnectionState() {
    override fun toString() = "Connecting"
}
