/*
 * Wraps chat backend calls in Either results: thrown exceptions become network failures, except
 * that backend errors in the gather and stop calls are returned as their status code. getChatToken
 * fetches the chat token with the stored account token, refreshes it when it is not valid, writes
 * it to encrypted preferences and emits a refresh event on chatEvents. The mutex lets only one
 * fetch-refresh-store sequence run at a time, so concurrent callers take turns.
 */
package com.da.studio_core.common.repository

import com.quatenia.studio.core.platform.services.ChatMobileGatherParams
import com.quatenia.studio.core.platform.services.ChatStopParams
import com.quatenia.studio.features.common.model.ChatToken
import com.da.core_data.usecases.utils.BackendException
import com.da.core_data.usecases.utils.Failure
import com.quatenia.studio.ChatAggregatorRepository
import com.quatenia.studio.ChatApi
import com.quatenia.studio.ChatStatus
import com.quatenia.studio.ChatTokenRefreshed
import com.quatenia.studio.Either
import com.quatenia.studio.Left
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Chat aggregator backend calls; the chat token is fetched under a mutex,
// refreshed when invalid and stored in the encrypted preferences.
internal class ChatAggregatorRepositoryImpl(
    private val service: ChatApi,
    private val preferences: Preferences,
) : ChatAggregatorRepository {

    private val mutex = Mutex()
    /**
     * The buffer is effectively unbounded, so emit never suspends. With no replay, only collectors
     * already subscribed see a refresh event.
     */
    private val updates = MutableSharedFlow<ChatTokenRefreshed>(extraBufferCapacity = Int.MAX_VALUE)

    override suspend fun activateChat(
        token: String,
        platform: String,
    ): Either<Failure, Unit> = try {
        service.activateChatPlatform("Bearer $token", platform)
        Success(Unit)
    } catch (e: Exception) {
        Left(Failure.NetworkConnection(e))
    }

    override suspend fun chatGatherMobile(
        token: String,
        platform: String?,
    ): Either<Failure, Int> = try {
        // Authorizes with the stored account token, not the token argument, which travels in the
        // request body. preferences must be a PreferencesImpl, otherwise the cast throws and the
        // catch returns a network failure.
        val accessToken = (preferences as PreferencesImpl).authController.value.readStoredAuth().daToken
        val response = service.gatherChat(
            authorization = "Bearer $accessToken",
            params = ChatMobileGatherParams(token, platform),
        )
        Success(response.code())
    } catch (e: Exception) {
        // A BackendException carries a status code, so it is reported as a success holding that
        // code (a 401 yields Success(401)). Every other exception becomes a network failure.
        if (e is BackendException) {
            Success(e.code)
        } else {
            Left(Failure.NetworkConnection(e))
        }
    }

    override suspend fun chatStop(token: String): Either<Failure, Int> = try {
        // Stop requests are authorized with the chat access token read from preferences, not with
        // the account token.
        val chatAccessToken = preferences.getChatAccessToken()
        val response = service.stopChatGather(
            authorization = "Bearer $chatAccessToken",
            params = ChatStopParams(listOf(token)),
        )
        Success(response.code())
    } catch (e: Exception) {
        if (e is BackendException) {
            Success(e.code)
        } else {
            Left(Failure.NetworkConnection(e))
        }
    }

    override suspend fun getChatToken(): Either<Failure, ChatToken> = try {
        mutex.withLock {
            val authToken = (preferences as PreferencesImpl).authController.value
                .readStoredAuth().daToken
            val authorization = "Bearer $authToken"
            val token = ChatToken(service.getChatToken(authorization).token)
            var isTokenRefreshed = false
            // An invalid fetched token triggers exactly one refresh call. The refreshed token is
            // stored and returned without being validated again.
            val validatedToken = if (!token.valid) {
                isTokenRefreshed = true
                ChatToken(service.refreshChatToken(authorization).token)
            } else {
                token
            }
            (preferences as PreferencesImpl).encryptedPreferences.edit()
                .putString("broadcast_chat_access_token", validatedToken.token)
                .commit()
            // The event is emitted only after the synchronous commit, so a collector that reads
            // the stored token gets the refreshed value.
            if (isTokenRefreshed) updates.emit(ChatTokenRefreshed)
            Success(validatedToken)
        }
    } catch (e: Exception) {
        Left(Failure.NetworkConnection(e))
    }

    override suspend fun getChatWidgetPlatforms(
        token: String,
    ): Either<Failure, List<ChatStatus>> = try {
        val platforms = service.getChatPlatforms("Bearer $token")
        // Each platform DTO keeps only its name and its active and online flags.
        Success(platforms.map { ChatStatus(it.platform, it.isActive, it.isOnline) })
    } catch (e: Exception) {
        Left(Failure.NetworkConnection(e))
    }

    override val chatEvents: Flow<ChatTokenRefreshed>
        get() = updates
}
