/*
 * Wraps the DasApi backend calls in Result2 values, sending each request with "Bearer " plus the
 * given access token as its authorization. Exceptions are caught in every method. Most become
 * Failure.NetworkConnection, but the broadcast status and ad campaign calls turn some failures
 * into default success values. The fire-and-forget methods launch on GlobalScope with the IO
 * dispatcher, so the caller never learns their outcome. createBroadcast and uploadPoster return
 * cold flows that do their work and emit one result only when collected, and the class keeps no
 * state besides the injected service.
 */
package com.da.studio_core.common.repository

import android.graphics.Bitmap
import android.util.Log
import com.quatenia.studio.features.common.BroadcastStatusDto
import com.quatenia.studio.features.common.UpcomingBroadcastDto
import com.quatenia.studio.features.common.VideoCategoryDto
import com.quatenia.studio.features.common.model.Broadcast
import com.da.core_data.usecases.utils.BackendException
import com.da.core_data.usecases.utils.Failure
import com.da.core_data.usecases.utils.ResultHolders
import com.quatenia.studio.DasApi
import com.quatenia.studio.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Implementation of DAS API
 */
class DasRepositoryImpl(val service: DasApi) : DasRepository {

    /**
     * Returns at once, and the Result2 from deleteBroadcast is discarded, so a failed delete
     * leaves no trace for the caller.
     */
    override fun deleteBroadcastSilently(id: Int, accessToken: String) {
        GlobalScope.launch(Dispatchers.IO) {
            deleteBroadcast(accessToken = accessToken, broadcastId = id)
        }
    }

    override fun startBroadcast(id: Int, accessToken: String) {
        // Like the silent delete: launched on the global scope, a failure is only logged.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                service.startBroadcast(authorization = "Bearer $accessToken", broadcastId = id)
            } catch (e: Exception) {
                Log.e("DasRepositoryImpl", "failed to start broadcast $id: $e")
            }
        }
    }

    /**
     * The start button's name for the same call: the countdown that ran out tells the backend
     * that the broadcast starts.
     */
    fun updateBroadcast(id: Int, accessToken: String) = startBroadcast(id, accessToken)

    override suspend fun sendFlow(): Result2<Failure, ResultHolders.NoContent> {
        return try {
            throw NullPointerException()
        } catch (e: Exception) {
            Result2.SuccessResult(ResultHolders.NoContent)
        }
    }

    override suspend fun getBroadcastStatus(
        accessToken: String,
        id: Int
    ): Result2<Failure, BroadcastStatusDto> {
        return try {
            val status = service.getBroadcastStatus(
                authorization = "Bearer $accessToken",
                broadcastId = id
            )

            Result2.SuccessResult(status)
        } catch (e: Exception) {
            Log.e("DasRepositoryImpl", "failed to get broadcast status: $e")

            // A BackendException becomes a success carrying BroadcastStatusDto(false, 0), while
            // any other exception, such as a connection error, becomes an error result.
            if (e is BackendException) {
                Result2.SuccessResult(BroadcastStatusDto(false, 0))
            } else {
                Result2.ErrorResult(Failure.NetworkConnection(e))
            }
        }
    }

    override suspend fun hasAdCampaigns(accessToken: String): Result2<Failure, Boolean> {
        return try {
            val campaigns = service.getAdCampaigns(authorization = "Bearer $accessToken")

            Result2.SuccessResult(campaigns.isNotEmpty())
        } catch (e: Exception) {
            Log.e("DasRepositoryImpl", "Can't load ad campaigns: $e")
            // Every failure yields success(false), so a caller cannot tell an empty campaign list
            // from a failed request.
            Result2.SuccessResult(false)
        }
    }

    override suspend fun getVideoCategories(accessToken: String): Result2<Failure, List<VideoCategoryDto>> {
        return try {
            // Only the language code of the default locale is sent; a device set to de_DE sends
            // "de".
            val language = Locale.getDefault().language
            val categories = service.getVideoCategories(
                authorization = "Bearer $accessToken",
                locale = language
            )

            Result2.SuccessResult(categories)
        } catch (e: Exception) {
            Result2.ErrorResult(Failure.NetworkConnection(e))
        }
    }

    /**
     * The body always holds platform and title, and the optional keys are added only when their
     * values are non-null.
     */
    override fun createBroadcast(
        accessToken: String,
        platformType: String,
        title: String,
        description: String?,
        privacy: String?,
        additionalParam: DasRepository.AdditionalParam
    ): Flow<Result2<Failure, Broadcast>> = flow {
        try {
            val additionalData = additionalParam.getPlatformData()

            val jsonBody =
                mutableMapOf<String, JsonElement>(
                    "platform" to JsonPrimitive(platformType),
                    "title" to JsonPrimitive(title)
                ).also { map ->
                    description?.let {
                        map["description"] = JsonPrimitive(it)
                    }

                    privacy?.let {
                        map["privacy"] = JsonPrimitive(it)
                    }

                    // platform_specific is added only when the platform data has a non-null
                    // jsonMap, and it is wrapped as a nested JSON object.
                    additionalData.jsonMap?.let { platformJsonDada ->
                        map["platform_specific"] = JsonObject(platformJsonDada)
                    }

                    // Privacy is dropped for StartSchedule even when it was given, and the check
                    // below also drops it for a YouTube broadcast made for children. For example,
                    // privacy "public" with type StartSchedule sends no privacy key at all.
                    if (additionalData.type != DasRepository.PlatformSpecificData.Type.StartSchedule) {
                        privacy?.let {
                            map["privacy"] = JsonPrimitive(it)
                        }
                    } else {
                        map.remove("privacy")
                    }

                    if (additionalParam is DasRepository.AdditionalParam.YouTube && additionalParam.forChildren) {
                        map.remove("privacy")
                    }
                }.let { JsonObject(it) }

            val saveVideo = (additionalParam as? DasRepository.AdditionalParam.Twitch)?.saveVideo

            // The flag given to toBroadcast is true only for the Schedule type, so StartSchedule
            // passes false.
            val broadcast = service.createBroadcast(
                authorization = "Bearer $accessToken",
                body = jsonBody
            ).toBroadcast(
                additionalData.type == DasRepository.PlatformSpecificData.Type.Schedule
            )

            // Exceptions from getPlatformData, from building the body or from the call all reach
            // the catch, so each collection emits exactly one result.
            emit(Result2.SuccessResult(broadcast))
        } catch (e: Exception) {
            Log.e("DasRepositoryImpl", "Error during broadcast creating: $e")
            emit(Result2.ErrorResult(Failure.NetworkConnection(e)))
        }
    }

    override suspend fun getUpcomingBroadcasts(accessToken: String): Result2<Failure, List<UpcomingBroadcastDto>> =
        try {
            // Upcoming broadcasts whose scheduledTime is null or empty are dropped before the list
            // is returned.
            Result2.SuccessResult(
                service.getUpcomingBroadcasts("Bearer $accessToken")
                    .filter { !it.scheduledTime.isNullOrEmpty() }
            )
        } catch (e: Exception) {
            Result2.ErrorResult(Failure.NetworkConnection(e))
        }

    override fun uploadPoster(
        accessToken: String,
        broadcast: Broadcast,
        imageFile: Bitmap
    ): Flow<Result2<Failure, Unit>> = flow {
        try {
            // use closes the stream after the upload call returns or throws.
            ByteArrayOutputStream().use { byteArrayStream ->
                val width = 800

                val resizedBitmap = run {
                    // The image is always scaled to a width of 800, and the height keeps the
                    // aspect ratio. A 1600×900 image has a ratio of about 1.778, so its height
                    // becomes round(800 / 1.778) = 450. Smaller images are enlarged to the same
                    // width.
                    val aspectRatio = imageFile.width.toFloat() / imageFile.height
                    val height = (width / aspectRatio).roundToInt()

                    Bitmap.createScaledBitmap(imageFile, width, height, true)
                }
                // JPEG at quality 100, so the compression is as light as the format allows.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayStream)
                val imageBytes = byteArrayStream.toByteArray()

                // The whole byte array, from offset 0 to its full length, becomes the body of a
                // single multipart part.
                val posterRequestPart = imageBytes
                    .toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, imageBytes.size)
                    .let { MultipartBody.Part.create(it) }

                service.uploadPoster(
                    authorization = "Bearer $accessToken",
                    id = broadcast.id,
                    poster = posterRequestPart
                )
            }

            // Success is emitted only after uploadPoster returns, and any exception from scaling,
            // compressing or uploading is turned into an error instead.
            emit(Result2.SuccessResult(Unit))
        } catch (e: Exception) {
            Log.e("DasRepositoryImpl", "Image load failed: $e")
            emit(Result2.ErrorResult(Failure.NetworkConnection(e)))
        }
    }

    /**
     * Not an interface override. deleteBroadcastSilently calls it and ignores its result, and it
     * always sends force = true.
     */
    suspend fun deleteBroadcast(
        accessToken: String,
        broadcastId: Int
    ): Result2<Failure, ResultHolders.NoContent> = try {
        service.deleteBroadcast(
            authorization = "Bearer $accessToken",
            broadcastId = broadcastId,
            force = true
        )

        Result2.SuccessResult(ResultHolders.NoContent)
    } catch (e: Exception) {
        // Every exception, including one raised by the backend, is reported as a network
        // connection failure.
        Result2.ErrorResult(Failure.NetworkConnection(e))
    }
}
