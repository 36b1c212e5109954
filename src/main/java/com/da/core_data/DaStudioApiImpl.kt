/*
 * Sends broadcast and app-lifecycle events to the studio host without returning anything. Each
 * public method passes postEvent a lambda that sets the path, headers and JSON body. postEvent
 * skips the call when there is no token. Otherwise it adds the bearer token and a device-id
 * header, sends the POST, and logs any failure instead of throwing it. Callers therefore cannot
 * tell whether an event arrived.
 */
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
import java.util.Locale
import kotlin.coroutines.suspendCoroutine

private typealias UriBuilder = HttpRequestBuilder.() -> Unit

class DaStudioApiImpl(
    private val httpClient: HttpClient,
    private val tokenProvider: DaDataSource,
) {

    // The Accept-Language and User-Agent headers carry the device's language, e.g. "en".
    private val language: String = Locale.getDefault().language

    private fun HttpRequestBuilder.baseUrl(path: String, block: URLBuilder.() -> Unit) {
        url(host = ApiHosts.studio, path = path) {
            protocol = URLProtocol.HTTPS
            block()
        }
    }

    suspend fun broadcastStartEvent(
        broadcastId: String,
        userId: String,
        width: Int,
        height: Int,
        frameRate: Int,
        widgets: List<String>,
        cameraType: String,
        isMirrored: Boolean,
    ) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/broadcast/set-online") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            // The User-Agent depends on the device language, e.g. "DA-Client-en".
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
            // The JSON content type lets the client's content negotiation serialize the body
            // object.
            contentType(ContentType.Application.Json)
        }

        // Some parameter names differ from the body field names: broadcastId is sent as streamId,
        // frameRate as fps and cameraType as sourceType.
        setBody(
            OnlineBody(
                streamId = broadcastId,
                userId = userId,
                width = width,
                height = height,
                fps = frameRate,
                widgets = widgets,
                sourceType = cameraType,
                isMirrored = isMirrored,
            )
        )
    }

    suspend fun broadcastHeartbeatEvent(streamId: String) = postEvent(httpClient) {
        method = HttpMethod.Post
        // Heartbeat and set-offline send only the stream id.
        baseUrl("v1/broadcast/heartbeat") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
            contentType(ContentType.Application.Json)
        }
        setBody(StreamEventBody(streamId))
    }

    suspend fun broadcastStopEvent(streamId: String) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/broadcast/set-offline") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
            contentType(ContentType.Application.Json)
        }
        setBody(StreamEventBody(streamId))
    }

    suspend fun launchEvent(eventTime: Long) = postEvent(httpClient) {
        method = HttpMethod.Post
        // Launch and install events send no Accept-Language or User-Agent header.
        baseUrl("v1/app/launch") {}
        headers {
            contentType(ContentType.Application.Json)
        }
        setBody(AppLaunchBody(eventTime))
    }

    suspend fun installEvent(
        installTime: Long,
        campaignId: String,
    ) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/app/install") {}
        headers {
            contentType(ContentType.Application.Json)
        }
        // The install time is sent in the eventTime field.
        setBody(AppInstallBody(
            eventTime = installTime,
            campaignId = campaignId))

    }

    suspend fun chatEnabledEvent(platform: String) = postEvent(httpClient) {
        method = HttpMethod.Post
        baseUrl("v1/broadcast/set-chat-enabled") {}
        headers {
            append(HttpHeaders.AcceptLanguage, language)
            append(HttpHeaders.UserAgent, "DA-Client-${language}")
            contentType(ContentType.Application.Json)
        }
        setBody(ChatEnabledBody(platform))
    }

    /**
     * The caller's block runs first inside the post call, and the Authorization and X-Device-Id
     * headers are added after it.
     */
    private suspend fun postEvent(client: HttpClient, block: UriBuilder) {
        // Events are sent only while a token is available
        val token = tokenProvider.token ?: return
        try {
            client.post {
                block()
                bearerAuth(token)
                // suspendCoroutine keeps the coroutine suspended until the callback resumes the
                // continuation with the device id. A null id means Ktor adds no X-Device-Id
                // header.
                header("X-Device-Id", suspendCoroutine<String?> { continuation ->
                    MRGSDevice.getInstance().getOpenUDID(OpenUdidCallback(continuation))
                })
            }
        }
        catch (e: Throwable) {
            // Any failure, including a failure to obtain the device id, is only logged and never
            // rethrown.
            Log.e("DaStudioApiImpl", "Error during event sending: $e")
        }
    }
}
