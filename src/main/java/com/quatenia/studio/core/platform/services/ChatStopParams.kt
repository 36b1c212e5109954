/*
 * Serializable parameters carrying the list of platform names, under the key platforms.
 */
package com.quatenia.studio.core.platform.services

import kotlinx.serialization.Serializable

@Serializable
data class ChatStopParams(
    val platforms: List<String>
)
