package com.quatenia.studio

/**
 * The hosts that the ktor clients (DaApiImpl, DaStudioApiImpl) send their requests to. They hold
 * the production hosts; a test may point them at another host before the clients are used.
 */
object ApiHosts {
    /** The account API: the user's data. */
    @JvmField
    var account: String = "www.quatenia.com"

    /** The studio API: broadcast and app events. */
    @JvmField
    var studio: String = "api-studio.quatenia.com"
}
