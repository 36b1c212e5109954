/*
 * Adds the configured User-Agent to every outgoing request and passes through only responses with
 * status below 300. Any other response becomes a BackendException that carries the status code,
 * the full body text, and an error object. For statuses 400–599 the body is parsed as
 * InvalidSocialToken to fill that object. For 3xx statuses, or when parsing fails, the error is
 * null.
 */
package com.da.core_data.usecases.utils

import kotlinx.serialization.json.Json
import com.quatenia.studio.core.platform.InvalidSocialToken
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiInterceptor(private val userAgent : String) : Interceptor {
    private val parser = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    /**
     * The range is inclusive, so a 302 falls outside it and still throws, but with no parsed
     * error.
     */
    private val errorRange = (400..599)

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        requestBuilder.header("User-Agent", userAgent)

        val response = chain.proceed(requestBuilder.build())

        if (response.code >= 300) {
            // string() consumes the body, so it is read once here and then reused for both the
            // message and the parse.
            val body = response.body?.string() ?: ""
            val error = when(response.code) {
                in errorRange -> try {
                    // Only 4xx and 5xx bodies are parsed. If parsing fails, error stays
                    // null.
                    parser.decodeFromString(InvalidSocialToken.serializer(), body)
                } catch (e: Exception) {
                    null
                }
                else -> {
                    null
                }
            }

            throw BackendException(response.code, "${response.code}: $body", error)
        }

        return response
    }
}
