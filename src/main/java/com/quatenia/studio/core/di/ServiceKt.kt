/*
 * Kodein module that builds three Retrofit API interfaces as singletons. All three share the
 * OkHttpClient bound under the tag "release_http_client". Each builds its own lenient Json
 * converter and differs from the others only in its base URL. ApiHosts is read when each singleton
 * is first created, so the host in use at that moment stays fixed for the life of the container.
 */
package com.quatenia.studio.core.di

import com.quatenia.studio.ApiHosts
import com.quatenia.studio.ApiService2
import com.quatenia.studio.ChatApi
import com.quatenia.studio.DasApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.kodein.di.generic.with
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

val serviceModule = Kodein.Module(name = "service") {
    bind<ApiService2>() with singleton(sync = false) {
        // The tag must match the one used where the OkHttpClient is bound, or the lookup fails.
        val client: OkHttpClient = instance(tag = "release_http_client")

        // ignoreUnknownKeys lets responses carry fields the models do not declare, and isLenient
        // accepts loosely formatted JSON such as unquoted strings.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        // Retrofit rejects a base URL without a trailing slash, and endpoint paths resolve
        // relative to the /api/v1/ prefix.
        Retrofit.Builder()
            .client(client)
            .baseUrl("https://${ApiHosts.apiHost}/api/v1/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ApiService2::class.java)
    }

    bind<DasApi>() with singleton(sync = false) {
        val client: OkHttpClient = instance(tag = "release_http_client")

        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        // This base URL has no path prefix, so DasApi endpoints resolve from the web host's root.
        Retrofit.Builder()
            .client(client)
            .baseUrl("https://${ApiHosts.webHost}/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(DasApi::class.java)
    }

    bind<ChatApi>() with singleton(sync = false) {
        val client: OkHttpClient = instance(tag = "release_http_client")

        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        // chatHost() is a function call evaluated once, inside this singleton's first creation.
        Retrofit.Builder()
            .client(client)
            .baseUrl("https://${ApiHosts.chatHost()}/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ChatApi::class.java)
    }
}
