package com.quatenia.studio

/**
 * The sign-in state as stored: the account token, the chat token and the platform signed in
 * with; each null when not stored.
 */
data class StoredAuth(
    val daToken: String?,
    val chatToken: String?,
    val authPlatform: String?,
)
