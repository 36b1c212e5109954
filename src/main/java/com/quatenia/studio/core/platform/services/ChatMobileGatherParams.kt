/*
 * Serializable parameters holding a platform string and an optional broadcast id; the platforms
 * property is written under the singular key platform.
 */
package com.quatenia.studio.core.platform.services

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatMobileGatherParams(
    @SerialName("platform")
    val platforms: String,
    @SerialName("broadcast_id")
    val broadcastId: String?
)
