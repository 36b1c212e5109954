/*
 * Maps one platform's status object from snake_case JSON keys to camelCase properties.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only lastError is nullable, so a JSON null is accepted there.
 */
@Serializable
data class ChatWidgetPlatformDto(
    @SerialName("platform")
    val platform: String,
    @SerialName("is_active")
    val isActive: Boolean,
    @SerialName("is_online")
    val isOnline: Boolean,
    @SerialName("last_error")
    val lastError: String?
)
