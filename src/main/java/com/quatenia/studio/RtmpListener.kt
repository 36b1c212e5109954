package com.quatenia.studio

/**
 * Passes the RTMP client's events on to the streamer that owns the handler. [kind] selects the
 * reaction: 0 forwards the event code to [owner]'s onEvent.
 */
class RtmpListener(private val owner: Streamer, private val kind: Int) : RtmpHandler.EventListener {
    override fun onEvent(ev: Int) {
        when (kind) {
            0 -> owner.onEvent(ev)
            else -> Unit
        }
    }
}
