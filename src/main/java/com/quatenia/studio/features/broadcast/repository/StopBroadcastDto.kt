/*
 * Serializable payload that names a stream by its identifier, encoded under the JSON key
 * stream_id.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class StopBroadcastDto(
    @SerialName("stream_id") val streamId: String,
)
