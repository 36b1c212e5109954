package com.quatenia.studio

/**
 * Settings of the chat socket. The websocket of the chat server is reached at
 * "wss://<socketHost>/ws" (CentrifugaWrapper). The default is the chat server's host in
 * ApiHosts; the system property studio.socketHost or an assignment before the chat is first
 * connected points it elsewhere, e.g. the stand-in ChatServer's "localhost:port" in a test.
 */
object AppConfig {

    @Volatile
    var socketHost: String = System.getProperty("studio.socketHost") ?: ApiHosts.chatHost()
}
