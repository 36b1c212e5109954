package com.gitlab.aldato.libgstreaming

/**
 * State of the RTMP connection as RTMPStreamer reports it.
 */
sealed class RtmpStatus {
    object Stopped : RtmpStatus()
    object Started : RtmpStatus()

    // A video frame went out.
    object PacketsSent : RtmpStatus()

    // The sender is still working; streaming tells whether a stream is up.
    data class StreamAlive(val streaming: Boolean) : RtmpStatus()

    // fatal: the connection is gone and has to be opened again.
    data class Error(val fatal: Boolean, val reason: StreamFailedReason) : RtmpStatus()
}
