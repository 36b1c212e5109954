/*
 * Serializable request body that creates a broadcast with only a platform and a title.
 */
package com.quatenia.studio.features.broadcast.repository

import kotlinx.serialization.Serializable

@Serializable
data class CreateBroadcastDto(
    val platform: String,
    val title: String,
)
