package com.quatenia.studio

import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.features.common.model.ChatToken
import kotlinx.coroutines.flow.Flow

/**
 * The chat aggregator backend (ChatAggregatorRepositoryImpl): the chat token, the platforms whose
 * chat is gathered, and starting and stopping the gathering. A network failure comes back as a
 * Left; the backend's status code of a gather or stop call as a Success.
 */
interface ChatAggregatorRepository {

    /** Activates the chat of platform for the chat token. */
    suspend fun activateChat(token: String, platform: String): Either<Failure, Unit>

    /** Starts gathering a platform's chat for this device; the value is the HTTP status code. */
    suspend fun chatGatherMobile(token: String, platform: String?): Either<Failure, Int>

    /** Stops gathering the given platform's chat; the value is the HTTP status code. */
    suspend fun chatStop(token: String): Either<Failure, Int>

    /** The chat token, refreshed first when it is about to expire, and stored. */
    suspend fun getChatToken(): Either<Failure, ChatToken>

    /** The chat status of each platform linked to the chat token. */
    suspend fun getChatWidgetPlatforms(token: String): Either<Failure, List<ChatStatus>>

    /** Emits each time getChatToken stored a refreshed chat token. */
    val chatEvents: Flow<ChatTokenRefreshed>
}
