/*
 * Declares the chat HTTP endpoints: list platforms, start and stop gathering, get or refresh a
 * chat token, and activate a platform. Every method takes the caller's Authorization header value
 * and delivers its result through a trailing continuation. The gather, stop and activate calls
 * yield a wrapped Unit rather than a body.
 */
package com.quatenia.studio;

import com.da.core_data.services.ChatMobileGatherParams;
import com.da.core_data.services.ChatStopParams;
import com.da.core_data.services.model.ChatTokenDto;
import com.da.core_data.services.model.ChatWidgetPlatformDto;

import java.util.List;

public interface ChatApi {

    @GET("/chat/widget/platforms")
    Object getChatPlatforms(
            @Header("Authorization") String token,
            Continuation<? super List<ChatWidgetPlatformDto>> continuation
    );

    @POST("mobile/chat/gather")
    Object gatherChat(
            @Header("Authorization") String token,
            @Body ChatMobileGatherParams body,
            Continuation<? super Tagged2<Unit>> continuation
    );

    @POST("/chat/gather/stop")
    Object stopChatGather(
            @Header("Authorization") String token,
            @Body ChatStopParams body,
            Continuation<? super Tagged2<Unit>> continuation
    );

    @POST("/chat/refresh_token")
    Object refreshChatToken(
            @Header("Authorization") String token,
            Continuation<? super ChatTokenDto> continuation
    );

    @GET("/chat/token")
    Object getChatToken(
            @Header("Authorization") String token,
            Continuation<? super ChatTokenDto> continuation
    );

    /**
     * The platform argument fills the {platform} segment of the path.
     */
    @POST("/chat/platforms/{platform}/activate")
    Object activateChatPlatform(
            @Header("Authorization") String token,
            @Path("platform") String platform,
            Continuation<? super Tagged2<Unit>> continuation
    );
}
