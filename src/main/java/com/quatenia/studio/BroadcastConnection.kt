package com.quatenia.studio

import com.gitlab.aldato.libgstreaming.StreamFailedReason

/** Told by the Broadcaster when its output is connected, or could not be. */
interface BroadcastConnection {
    fun onConnected()

    fun onConnectionFailed(reason: StreamFailedReason)
}
