package com.da.core_data

import android.util.Log
import com.quatenia.studio.ApiHosts
import com.quatenia.studio.DaDataSource
import com.quatenia.studio.OpenUdidCallback
import games.my.mrgs.MRGSDevice
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import kotlin.coroutines.suspendCoroutine

/**
 * Configures the whole request, not only the URL.
 */
private typealias UriBuilder = HttpRequestBuilder.() -> Unit

class DaStudioApiImpl(
    private val httpClient: HttpClient,
    private val tokenProvider: DaDataSource,
) {

    private fun HttpRequestBuilder.baseUrl(path: String, block: URLBuilder.() -> Unit) {
        url(host = ApiHosts.studio, path = path) {
            protocol = URLProtocol.HTTPS
            block()
        }
    }

    suspend fun broadcastStartEvent(
        language: String,
        streamTitle: String,
        streamCategory: Int,
        viewersCount: Int,
        followersCount: Int,
        endpoints: ArrayList<String>,
        streamIp: String,
        obsInstalled: Boolean,
    ) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/broadcast/set-online") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            // The User-Agent carries the language too, e.g. "DA-Client-en".
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
            contentType(ContentType.Application.Json)
        }

        setBody(
            OnlineBody(
                streamTitle = streamTitle,
                streamCategory = streamCategory,
                viewersCount = viewersCount,
                followersCount = followersCount,
                endpoints = endpoints,
                streamIp = streamIp,
                obsInstalled = obsInstalled,
            )
        )
    }

    suspend fun broadcastHeartbeatEvent(language: String) = postEvent(httpClient) {
        method = HttpMethod.Post
        // Heartbeat and set-offline send no body, so no content type is set.
        baseUrl("v1/broadcast/heartbeat") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
        }
    }

    suspend fun broadcastStopEvent(language: String) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/broadcast/set-offline") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
        }
    }

    suspend fun launchEvent(followersCount: Long) = postEvent(httpClient) {
        method = HttpMethod.Post
        // App events send no Accept-Language or User-Agent, unlike broadcast events.
        baseUrl("v1/app/launch") {}
        headers {
            contentType(ContentType.Application.Json)
        }
        setBody(AppLaunchBody(followersCount))
    }

    suspend fun installEvent(
        followersCount: Long,
        referrerObsInstalled: String?,
    ) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/app/install") {}
        headers {
            contentType(ContentType.Application.Json)
        }
        setBody(AppInstallBody(
            followersCount = followersCount,
            referrerObsInstalled = referrerObsInstalled))

    }

    suspend fun chatEnabledEvent(language: String) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/broadcast/set-chat-enabled") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
            contentType(ContentType.Application.Json)
        }
    }

    private suspend fun postEvent(client: HttpClient, block: UriBuilder) {
        // Events are sent only while a token is available
        val token = tokenProvider.token ?: return
        // Every Throwable is logged and swallowed, so callers return normally whether or not the
        // event arrived.
        try {
            client.post {
                block()
                // Added after block, using the token read once at the start of this call.
                bearerAuth(token)
                // The request waits until the MRGS callback resumes with the device id; a null id
                // leaves the header out.
                header("X-Device-Id", suspendCoroutine<String?> { continuation ->
                    MRGSDevice.getInstance().getOpenUDID(OpenUdidCallback(continuation))
                })
            }
        }
        catch (e: Throwable) {
            Log.e("DaStudioApiImpl", "Error during event sending: $e")
        }
    }
}
