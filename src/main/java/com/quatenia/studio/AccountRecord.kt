package com.quatenia.studio

/**
 * A linked broadcast platform account as the accounts screen lists it: the platform's key, the
 * user's name on it (empty until the user is loaded) and whether it is signed in.
 */
data class AccountRecord(
    val platform: String?,
    val username: String,
    val authorized: Boolean
)
