package com.quatenia.studio

import com.quatenia.studio.features.common.AdCampaign
import com.quatenia.studio.features.common.BroadcastDto
import com.quatenia.studio.features.common.BroadcastStatusDto
import com.quatenia.studio.features.common.UpcomingBroadcastDto
import com.quatenia.studio.features.common.VideoCategoryDto
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Broadcast (DAS) API on the web host (core/di/ServiceKt.kt builds it on "https://<web host>/",
 * so the paths carry their own "api/v1/"). The Authorization value is passed per call.
 */
interface DasApi {

    @GET("api/v1/broadcasts/{id}/status")
    suspend fun getBroadcastStatus(
        @Header("Authorization") authorization: String,
        @Path("id") broadcastId: Int,
    ): BroadcastStatusDto

    @GET("api/v1/ad-campaigns")
    suspend fun getAdCampaigns(
        @Header("Authorization") authorization: String,
    ): List<AdCampaign>

    /**
     * locale is a language code such as "en"; the titles come back in that language.
     */
    @GET("api/v1/video-categories")
    suspend fun getVideoCategories(
        @Header("Authorization") authorization: String,
        @Query("locale") locale: String,
    ): List<VideoCategoryDto>

    /**
     * body holds platform, title and the optional description, privacy and platform_specific.
     */
    @POST("api/v1/broadcasts")
    suspend fun createBroadcast(
        @Header("Authorization") authorization: String,
        @Body body: JsonObject,
    ): BroadcastDto

    @GET("api/v1/broadcasts/upcoming")
    suspend fun getUpcomingBroadcasts(
        @Header("Authorization") authorization: String,
    ): List<UpcomingBroadcastDto>

    @Multipart
    @POST("api/v1/broadcasts/{id}/poster")
    suspend fun uploadPoster(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int,
        @Part poster: MultipartBody.Part,
    )

    /**
     * Tells the backend that streaming of the created broadcast begins; it marks the broadcast
     * live.
     */
    @POST("api/v1/broadcasts/{id}/start")
    suspend fun startBroadcast(
        @Header("Authorization") authorization: String,
        @Path("id") broadcastId: Int,
    )

    @DELETE("api/v1/broadcasts/{id}")
    suspend fun deleteBroadcast(
        @Header("Authorization") authorization: String,
        @Path("id") broadcastId: Int,
        @Query("force") force: Boolean,
    )
}
