/*
 * Decides once, at construction, whether a JWT chat token should still be used. An empty token is
 * invalid, and a token whose payload fails to parse counts as valid. Otherwise the token is valid
 * only while its expiry is more than 24 hours away.
 */
package com.da.core_data.usecases.model

import android.util.Log
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.Base64
import kotlin.time.Duration.Companion.hours

data class ChatToken(val token: String) {
    val isValid: Boolean

    init {
        isValid = if (token.isNotEmpty()) {
            val splitJwt = token.split(".")
            try {
                val json = Json {
                        ignoreUnknownKeys = true
                    }
                // Reads only the exp claim from the second dot-separated segment, decoded as
                // URL-safe Base64. A token with no dot throws here and falls into the catch.
                val expTime = json.decodeFromString<TokenExpTime>(
                    Base64.getUrlDecoder().decode(splitJwt[1].toByteArray()).toString(Charsets.UTF_8)
                )

                val currTime = System.currentTimeMillis()

                Log.e("ChatAggregatorRepositoryImpl", "exp time: ${expTime.expMillis}, ct:$currTime")

                (expTime.expMillis - 24.hours.inWholeMilliseconds) > currTime
            } catch (e: Exception) {
                Log.e("ChatAggregatorRepositoryImpl", "Error parsing JWT: $e")

                true
            }
        } else {
            false
        }
    }

    @Serializable
    data class TokenExpTime(val exp: Float) {
        /**
         * The seconds are truncated before scaling, so exp 90000.7 gives 90,000,000 ms. After the
         * 86,400,000 ms margin, the token stays valid only while the clock reads under 3,600,000.
         */
        val expMillis = exp.toLong() * (1000)
    }
}
