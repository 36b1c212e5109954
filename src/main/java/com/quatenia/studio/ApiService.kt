package com.quatenia.studio

import com.quatenia.studio.features.common.DaBroadcastWidgetConfigsDto
import com.quatenia.studio.features.common.DaUserDonatesDto
import com.quatenia.studio.features.feedback.FeedbackDto
import com.quatenia.studio.features.feedback.FeedbackResultDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Main API (core/di/ServiceKt.kt builds it on "https://<api host>/api/v1/", so paths stay
 * relative). The Authorization value is passed per call.
 */
interface ApiService {

    @GET("alerts/donations")
    suspend fun fetchDonations(
        @Header("Authorization") authorization: String,
    ): DaUserDonatesDto

    @GET("widgets")
    suspend fun fetchBroadcastWidgets(
        @Header("Authorization") authorization: String,
    ): DaBroadcastWidgetConfigsDto

    /**
     * The feedback screen's message, filed under the id of its crash-report event.
     */
    @POST("feedback")
    suspend fun sendFeedback(
        @Header("Authorization") authorization: String,
        @Body feedback: FeedbackDto,
    ): FeedbackResultDto
}
