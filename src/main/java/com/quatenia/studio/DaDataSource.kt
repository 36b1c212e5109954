package com.quatenia.studio

/**
 * Gives the account service's API the user's access token; null while the user is not signed in.
 */
interface DaDataSource {
    val token: String?
}
