/*
 * Serializable error payload in which decoding requires error.code, while a missing detail takes
 * its default.
 */
package com.quatenia.studio.core.platform

import kotlinx.serialization.Serializable

@Serializable
data class InvalidSocialToken(
    val error: Error,
) {
    @Serializable
    data class Error(
        val code: String,
        val detail: String = "",
    )
}
