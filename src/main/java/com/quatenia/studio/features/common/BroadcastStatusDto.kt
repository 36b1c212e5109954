/*
 * Serializable live-status snapshot that holds the is_live flag and the current viewer count.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BroadcastStatusDto(
    @SerialName("is_live") val isLive: Boolean,
    val viewers: Int,
)
