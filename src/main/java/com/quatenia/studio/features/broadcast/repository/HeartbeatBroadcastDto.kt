/*
 * Serializable payload that carries only a stream's ID, under the JSON key stream_id.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class HeartbeatBroadcastDto(
    @SerialName("stream_id") val streamId: String
)
