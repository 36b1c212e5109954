/*
 * Decides once, at construction, whether a chat token still counts as valid by reading the expiry
 * claim from its JWT payload. The nested type picks only the exp field out of that JSON and turns
 * seconds into milliseconds. The init block stores the verdict in valid.
 */
package com.quatenia.studio.features.common.model

import android.util.Log
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

data class ChatToken(val token: String) {
    private companion object
    val valid: Boolean

    @Serializable
    data class TokenExpTime(val exp: Long) {
        /**
         * Seconds to milliseconds: for example, exp 90 gives 90000.
         */
        val expMillis = exp * 1000
    }

    init {
        val processedTokenJwt: Boolean = if (token.isEmpty()) false
        else {
            val jwtChunks = token.split(".")
            try {
                val charset = Charset.forName("UTF-8")
                val decoder = Base64.getUrlDecoder()
                // The second dot-separated chunk is the payload, decoded as URL-safe Base64; a
                // token with no dot makes index 1 throw, which the catch handles.
                val payload = String(decoder.decode(jwtChunks[1].toByteArray(charset)), charset)
                val jsonConfiguration = Json { ignoreUnknownKeys = true }
                val countOfTokens = jsonConfiguration.decodeFromString<TokenExpTime>(payload)
                val beginTime = System.currentTimeMillis()
                Log.e(
                    "ChatAggregatorRepositoryImpl",
                    "exp time: " + countOfTokens.expMillis + ", ct:" + beginTime
                )
                // valid only while more than a day is left before expiry
                (countOfTokens.expMillis - 86400000L > beginTime)
            } catch (e: Exception) {
                Log.e("ChatAggregatorRepositoryImpl", "Error parsing JWT: $e")
                // an unparsable token is still treated as valid
                true
            }
        }
        valid = processedTokenJwt
    }
}
