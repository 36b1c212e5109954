package com.quatenia.studio.features.common

import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails if either is absent.
 */
@Serializable
data class VideoCategoryDto(
    val id: String,
    val title: String
)
