package com.gitlab.aldato.libgstreaming

import com.quatenia.studio.AbstractComponent

/**
 * Why a stream failed, beside the encoder errors.
 */
sealed class StreamFailedReason : AbstractComponent() {
    // code is the RTMP client's result (an RTMPErrorCode value).
    data class Rtmp(val type: RtmpErrorType, val code: Int, val message: String) : StreamFailedReason() {
        enum class RtmpErrorType {
            Connect,
            Send,
        }
    }
}
