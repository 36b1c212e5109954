/*
 * Fetches the signed-in user from the account host and creates the single Ktor client, with JSON
 * content negotiation, that it shares with DaStudioApiImpl. getDaUser builds its request through
 * baseUrl, which forces HTTPS and prefixes the path with "api/v1/", adds the bearer token when
 * there is one, and unwraps the data field of the BaseDataDto envelope.
 */
package com.da.core_data

import com.da.core_data.services.model.BaseDataDto
import com.quatenia.studio.ApiHosts
import com.quatenia.studio.DaApi
import com.quatenia.studio.DaDataSource
import com.quatenia.studio.features.common.DaUserDto.Data as DaUserDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.serialization.kotlinx.json.json
import java.util.Locale

class DaApiImpl(
    private val tokenProvider: DaDataSource,
) : DaApi {
    private val acceptLangValues: String = Locale.getDefault().run { "${this.language}_${this.country}" }
    private val httpClient: HttpClient = HttpClient {
        install(ContentNegotiation) { json() }
    }
    private val studioApi: DaStudioApiImpl = DaStudioApiImpl(httpClient, tokenProvider)

    override fun api(): DaStudioApiImpl = studioApi

    override suspend fun getDaUser(): DaUserDto {
        val base: HttpRequestBuilder.() -> Unit = {
            baseUrl("user") {
                // With no token the request is sent without an Authorization header.
                tokenProvider.token?.let { bearerAuth(it) }
            }
        }
        return httpClient.get(base).body<BaseDataDto<DaUserDto>>().data
    }

    private fun HttpRequestBuilder.baseUrl(path: String, block: URLBuilder.() -> Unit) {
        url(host = ApiHosts.account, path = "api/v1/" + path) {
            protocol = URLProtocol.HTTPS
            block()
        }
    }
}
