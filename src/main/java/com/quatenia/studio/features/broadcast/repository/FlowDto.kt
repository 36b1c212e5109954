/*
 * Maps a JSON flow record with snake_case keys flow_id, flow_type and event_type onto camelCase
 * properties.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FlowDto(
    @SerialName("flow_id") val flowId: String,
    @SerialName("flow_type") val flowType: String,
    @SerialName("event_type") val eventType: String
)
