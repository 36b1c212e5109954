package com.quatenia.studio

/**
 * Video settings of a broadcast: frame size in pixels, bitrate in bits per second and frame rate.
 * With adaptiveBitrate the QoS controller may move the bitrate during the broadcast.
 */
data class VideoConfig(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val fps: Int,
    val adaptiveBitrate: Boolean = false,
)
