package com.quatenia.studio.features.broadcast.camera.chat.activity

/**
 * A shared zero-argument callback whose invocation does nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
