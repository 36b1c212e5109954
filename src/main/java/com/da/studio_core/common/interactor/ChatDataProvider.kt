/*
 * Fetches a chat token, activates the chat by requesting the widget platforms for that token, and
 * only then returns either the bare token or a chat URL built from it, with each step chained by
 * flatMap on Either.
 */
package com.da.studio_core.common.interactor

import com.quatenia.studio.ChatAggregatorRepository
import com.quatenia.studio.Either
import com.quatenia.studio.Preferences
import com.quatenia.studio.flatMap
import java.util.Locale

class ChatDataProvider(
    private val chatRepository: ChatAggregatorRepository,
    private val preferences: Preferences
) {
    companion object {
        const val baseUrl = "https://chat.service.example/?token=%s&locale=%s"
    }

    suspend fun getTokenAndActivate(): Any = chatRepository.getChatToken().flatMap { token ->
        // Its caller (CentrifugaWrapper) connects with the token once the chat is activated.
        (activateChat(token.token) as Either<Any?, Any?>).flatMap { token.token }
    }

    suspend fun getUrlAndActivate(): Any = chatRepository.getChatToken().flatMap { token ->
        (activateChat(token.token) as Either<Any?, Any?>).flatMap {
            // The token and then the device's language code fill the two placeholders, so token
            // abc under an English locale gives ?token=abc&locale=en.
            String.format(baseUrl, token.token, Locale.getDefault().language)
        }
    }

    private suspend fun activateChat(token: String): Any =
        chatRepository.getChatWidgetPlatforms(token).flatMap {
            emptyList<Any>()
        }
}
