package com.quatenia.studio

/**
 * Hosts of the backends that the Retrofit clients in core/di/ServiceKt.kt and the ktor clients
 * (DaApiImpl, DaStudioApiImpl) talk to. The defaults are the production hosts the code names; a
 * system property (studio.apiHost, studio.webHost, studio.chatHost, studio.accountHost,
 * studio.studioHost) or an assignment before the clients are first used points them elsewhere,
 * e.g. "localhost:8443" on a test machine.
 */
object ApiHosts {

    private const val API_HOST = "api-main.streamhub.example"
    private const val WEB_HOST = "www.streamhub.example"
    private const val CHAT_HOST = "api-chat.streamhub.example"

    /**
     * Main API, reached under "api/v1/".
     */
    @Volatile
    var apiHost: String = System.getProperty("studio.apiHost") ?: API_HOST

    /**
     * Web site host, which also serves the broadcast (DAS) API.
     */
    @Volatile
    var webHost: String = System.getProperty("studio.webHost") ?: WEB_HOST

    /**
     * Chat aggregator server; read through chatHost().
     */
    @Volatile
    var chatServerHost: String = System.getProperty("studio.chatHost") ?: CHAT_HOST

    fun chatHost(): String = chatServerHost

    /** The account API (DaApiImpl): the user's data. */
    @JvmField
    var account: String = System.getProperty("studio.accountHost") ?: "www.quatenia.com"

    /** The studio API (DaStudioApiImpl): broadcast and app events. */
    @JvmField
    var studio: String = System.getProperty("studio.studioHost") ?: "api-studio.quatenia.com"
}
