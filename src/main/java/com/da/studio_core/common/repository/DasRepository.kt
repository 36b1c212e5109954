/*
 * Declares the backend calls for broadcasts and the platform settings passed to createBroadcast.
 * Each AdditionalParam subclass turns its settings into a PlatformSpecificData, which is an
 * optional map of JSON fields plus a Type, and may also give a poster bitmap through getImage.
 * Only YouTube can carry a poster or any JSON fields, and Twitch and Default both give an empty
 * start-now result.
 */
package com.da.studio_core.common.repository

import android.graphics.Bitmap
import com.da.core_data.usecases.utils.Failure
import com.da.core_data.usecases.utils.ResultHolders
import com.quatenia.studio.DateFormats
import com.quatenia.studio.Result2
import com.quatenia.studio.features.common.BroadcastStatusDto
import com.quatenia.studio.features.common.UpcomingBroadcastDto
import com.quatenia.studio.features.common.VideoCategoryDto
import com.quatenia.studio.features.common.model.Broadcast
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

interface DasRepository {
    suspend fun getBroadcastStatus(accessToken: String, broadcastId: Int): Result2<Failure, BroadcastStatusDto>
    suspend fun getUpcomingBroadcasts(accessToken: String): Result2<Failure, List<UpcomingBroadcastDto>>
    suspend fun getVideoCategories(accessToken: String): Result2<Failure, List<VideoCategoryDto>>

    /** Deletes the broadcast in the background; the caller does not wait and gets no result. */
    fun deleteBroadcastSilently(id: Int, accessToken: String)

    /** Tells the backend in the background that the broadcast starts; the caller gets no result. */
    fun startBroadcast(id: Int, accessToken: String)

    suspend fun sendFlow(): Result2<Failure, ResultHolders.NoContent>

    suspend fun hasAdCampaigns(accessToken: String): Result2<Failure, Boolean>

    /** Creates the broadcast on the backend; the flow emits one result. */
    fun createBroadcast(
        accessToken: String,
        platformType: String,
        title: String,
        description: String?,
        privacy: String?,
        additionalParam: AdditionalParam
    ): Flow<Result2<Failure, Broadcast>>

    /** Uploads the broadcast's poster (scaled to 800 px wide, JPEG); the flow emits one result. */
    fun uploadPoster(
        accessToken: String,
        broadcast: Broadcast,
        imageFile: Bitmap
    ): Flow<Result2<Failure, Unit>>

    sealed class AdditionalParam{

        // value is the exact string placed under the "latency" key, so UltraLow sends "ultralow";
        // renaming a constant does not change what is sent.
        enum class Latency(val value: String) {
            Normal("normal"),
            Low("low"),
            UltraLow("ultralow")
        }

        // Twitch params types
        data class Twitch(
            val saveVideo: Boolean
        ) : AdditionalParam() {
            /**
             * saveVideo is not read here, so Twitch gives no JSON fields and always starts at
             * once.
             */
            override fun getPlatformData(): PlatformSpecificData = PlatformSpecificData(
                null,
                PlatformSpecificData.Type.StartNew
            )

            override fun getImage(): Bitmap? = null
        }
        // YouTube params types
        data class YouTube(
            val date: Long?,
            val videoCategoryId: String,
            val forChildren: Boolean,
            val latency: Latency,
            val upcomingBroadcastDto: UpcomingBroadcastDto? = null,
            var imageFile: Bitmap? = null
        ) : AdditionalParam() {

            /**
             * imageFile is a var, so a poster set after construction is still what getImage
             * returns.
             */
            override fun getImage(): Bitmap? = imageFile
            /**
             * Branch order matters: a chosen upcoming broadcast wins even when date is also set,
             * and then only its id and the start time are sent, not the category, latency or kids
             * flag.
             */
            override fun getPlatformData(): PlatformSpecificData = when {
                upcomingBroadcastDto != null -> {
                    PlatformSpecificData(
                        mapOf(
                            "type" to JsonPrimitive("upcoming"),
                            "broadcast_id" to JsonPrimitive(upcomingBroadcastDto.broadcastId),
                            "scheduled_start_time" to JsonPrimitive(DateFormats.scheduleFormat.format(date))
                        ),
                        PlatformSpecificData.Type.StartSchedule
                    )
                }
                // With a date of, say, tomorrow's time in millis and no upcoming broadcast, a new
                // broadcast is scheduled with every field plus scheduled_start_time formatted by
                // DateFormats.scheduleFormat.
                date != null -> {
                    PlatformSpecificData(
                        mapOf(
                            "type" to JsonPrimitive("new"),
                            "category_id" to JsonPrimitive(videoCategoryId),
                            "is_made_for_kids" to JsonPrimitive(forChildren),
                            "latency" to JsonPrimitive(latency.value),
                            "scheduled_start_time" to JsonPrimitive(DateFormats.scheduleFormat.format(date))
                        ),
                        PlatformSpecificData.Type.Schedule
                    )
                }
                else -> {
                    // No date and no upcoming broadcast: the same fields as Schedule but without
                    // scheduled_start_time, and it starts now.
                    PlatformSpecificData(
                        mapOf(
                            "type" to JsonPrimitive("new"),
                            "category_id" to JsonPrimitive(videoCategoryId),
                            "latency" to JsonPrimitive(latency.value),
                            "is_made_for_kids" to JsonPrimitive(forChildren)
                        ),
                        PlatformSpecificData.Type.StartNew
                    )
                }
            }
        }

        // Single shared instance for platforms with no extra settings: null map, start now.
        object Default : AdditionalParam() {
            override fun getPlatformData(): PlatformSpecificData = PlatformSpecificData(
                null, PlatformSpecificData.Type.StartNew
            )

            override fun getImage(): Bitmap? = null
        }

        abstract fun getPlatformData(): PlatformSpecificData
        abstract fun getImage(): Bitmap?
    }

    /**
     * jsonMap is null when there are no extra fields (Twitch, Default), not an empty map, so
     * readers must handle null.
     */
    data class PlatformSpecificData(
        val jsonMap: Map<String, JsonElement>?,
        val type: Type
    ) {
        /**
         * StartNew pairs with starting at once, Schedule with a new dated broadcast, and
         * StartSchedule with an upcoming broadcast that already exists, as the YouTube branches
         * choose them.
         */
        enum class Type {
            StartNew,
            Schedule,
            StartSchedule
        }
    }
}
