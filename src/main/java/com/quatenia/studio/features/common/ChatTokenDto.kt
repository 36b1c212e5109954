/*
 * Holds a single token string, serialized with kotlinx.serialization.
 */
package com.quatenia.studio.features.common

import kotlinx.serialization.Serializable

@Serializable
data class ChatTokenDto(val token: String)
