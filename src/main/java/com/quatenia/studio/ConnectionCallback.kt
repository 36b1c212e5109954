package com.quatenia.studio

/**
 * Told by the platform status poller that the platform keeps reporting the broadcast as not
 * live, so the connection should be opened again.
 */
fun interface ConnectionCallback {
    fun onNotLive()
}
