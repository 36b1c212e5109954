package com.quatenia.studio.features.common

import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails if either is absent.
 */
@Serializable
data class VideoCategoryDto(
    val id: String,
    val title: String
) {
    /** The default category, from the Java copy: the start menu shows it while none are loaded. */
    constructor() : this("1", "Film & Animation")
}
