/*
 * Retrofit declarations of the chat aggregator's endpoints, one suspend call each, and every call
 * passes the caller's Authorization value through unchanged. Calls that decode a body (the
 * platform list and both token calls) throw on a failing HTTP status, as Retrofit does for suspend
 * calls, while the Response<Unit> calls hand back the response whatever its status.
 */
package com.quatenia.studio

import com.quatenia.studio.core.platform.services.ChatMobileGatherParams
import com.quatenia.studio.core.platform.services.ChatStopParams
import com.quatenia.studio.features.common.ChatTokenDto
import com.quatenia.studio.features.common.ChatWidgetPlatformDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Chat aggregator server (core/di/ServiceKt.kt builds it on "https://<chat host>/"). Calls that
 * return no body give the raw Response, whose status code the caller reports.
 */
interface ChatApi {

    @GET("/chat/widget/platforms")
    suspend fun getChatPlatforms(
        @Header("Authorization") authorization: String,
    ): List<ChatWidgetPlatformDto>

    @POST("mobile/chat/gather")
    suspend fun gatherChat(
        @Header("Authorization") authorization: String,
        @Body params: ChatMobileGatherParams,
    ): Response<Unit>

    @POST("/chat/gather/stop")
    suspend fun stopChatGather(
        @Header("Authorization") authorization: String,
        @Body params: ChatStopParams,
    ): Response<Unit>

    /**
     * A POST with no body; its reply is decoded into the same ChatTokenDto as getChatToken's.
     */
    @POST("/chat/refresh_token")
    suspend fun refreshChatToken(
        @Header("Authorization") authorization: String,
    ): ChatTokenDto

    @GET("/chat/token")
    suspend fun getChatToken(
        @Header("Authorization") authorization: String,
    ): ChatTokenDto

    /**
     * Retrofit fills {platform} from the platform argument, URL-encoding it.
     */
    @POST("/chat/platforms/{platform}/activate")
    suspend fun activateChatPlatform(
        @Header("Authorization") authorization: String,
        @Path("platform") platform: String,
    ): Response<Unit>
}
