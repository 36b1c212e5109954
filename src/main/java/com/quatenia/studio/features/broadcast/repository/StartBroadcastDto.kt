/*
 * Serializable payload for starting a broadcast: stream and platform, output width, height and
 * fps, widget names, source type, shared app, and link and watermark flags.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails unless every key is present in the JSON.
 */
@Serializable
data class StartBroadcastDto(
    @SerialName("stream_id") val streamId: String,
    @SerialName("platform") val platform: String,
    @SerialName("width") val width: Int,
    @SerialName("height") val height: Int,
    @SerialName("fps") val fps: Int,
    @SerialName("widgets") val widgets: List<String>,
    @SerialName("source_type") val sourceType: String,
    @SerialName("shared_app") val sharedApp: String,
    @SerialName("with_link") val withLink: Boolean,
    @SerialName("with_watermark") val withWatermark: Boolean
)
