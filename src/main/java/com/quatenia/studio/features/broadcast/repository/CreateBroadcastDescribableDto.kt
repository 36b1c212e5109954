/*
 * Serializable request body that creates a broadcast with a platform, title, description and
 * privacy, all plain strings.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.Serializable

@Serializable
data class CreateBroadcastDescribableDto(
    val platform: String,
    val title: String,
    val description: String,
    val privacy: String,
)
