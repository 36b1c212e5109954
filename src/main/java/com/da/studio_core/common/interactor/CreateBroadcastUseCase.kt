package com.da.studio_core.common.interactor

import android.util.Log
import com.quatenia.studio.features.common.model.Broadcast
import com.da.studio_core.BroadcastPlatformResolver
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.AppDispatchers
import com.quatenia.studio.BroadcastParams
import com.quatenia.studio.Result2.ErrorResult as CreateError
import com.quatenia.studio.Result2.SuccessResult as CreateSuccess
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

/**
 * Progress and results are delivered as events on channel, not as return values. The repository's
 * flows emit one result each, which single() takes whole: first() would abort the flow inside
 * its try, whose catch then emits again (a flow exception transparency error).
 */
class CreateBroadcastUseCase constructor(
    private val repository: DasRepository,
    private val channel: MutableSharedFlow<Any>
) {

    /**
     * The returned job finishes once proceed has launched its own coroutine, not when the
     * broadcast is done.
     */
    operator fun invoke(params: BroadcastParams) = GlobalScope.launch(AppDispatchers.io) {
        proceed(null, params)
    }

    // Each run (and each retry) is started in its own coroutine; a known broadcast skips creation.
    private fun proceed(prevBroadcast: Broadcast?, params: BroadcastParams) {
        GlobalScope.launch(AppDispatchers.io) {
            Log.d("CreateBroadcastUseCase", "proceed with scratch: ${prevBroadcast == null}")
            // A non-null prevBroadcast means creation already succeeded, so it is wrapped as
            // CreateSuccess and only the upload step runs again.
            val r = if (prevBroadcast == null) {
                val supportsCategories =
                    BroadcastPlatformResolver.findById(params.broadcastPlatform)
                        .supportsCategories
                Log.d("CreateBroadcastUseCase", "Creating state")
                channel.emit(Result.Creating)
                // Privacy is sent only for platforms with categories (Youtube and Ok, the ones with
                // privacy modes).
                repository.createBroadcast(
                    accessToken = params.guestId,
                    platformType = params.broadcastPlatform,
                    description = params.description,
                    privacy = if (supportsCategories) params.privacy else null,
                    title = params.title,
                    additionalParam = params.thumbnail
                ).single()
            } else {
                CreateSuccess(prevBroadcast)
            }
            // A result that is neither CreateError nor CreateSuccess emits nothing further.
            if (r is CreateError) {
                Log.d("CreateBroadcastUseCase", "Create response failed")
                channel.emit(
                    Result.Failure(
                        Result.FailureReason.Creation,
                        r.error
                    ) {
                        // Retrying after a failed create starts again from scratch.
                        proceed(null, params)
                    }
                )
            } else if (r is CreateSuccess) {
                Log.d("CreateBroadcastUseCase", "Create response succesed")
                // Without a thumbnail bitmap, Done is emitted right after creation with no
                // Uploading state.
                params.thumbnail.getImage()?.let {
                    Log.d("CreateBroadcastUseCase", "Uploading state")
                    channel.emit(Result.Uploading)
                    repository.uploadPoster(
                        accessToken = params.guestId,
                        broadcast = r.value,
                        imageFile = it
                    ).single().let { u ->
                        if (u is CreateError) {
                            Log.d("CreateBroadcastUseCase", "Uploade failed")
                            val broadcast = r.value
                            channel.emit(
                                Result.Failure(
                                    Result.FailureReason.Upload(broadcast),
                                    u.error
                                ) {
                                    // Retrying after a failed upload reuses the created broadcast,
                                    // so it is not created a second time.
                                    proceed(broadcast, params)
                                }
                            )
                        } else if (u is CreateSuccess) {
                            Log.d("CreateBroadcastUseCase", "Uploade success, done")
                            channel.emit(
                                Result.Created(r.value)
                            )
                        }
                    }
                } ?: run {
                    Log.d("CreateBroadcastUseCase", "Create success, done")
                    channel.emit(
                        Result.Created(r.value)
                    )
                }
            }
        }
    }

    /**
     * What the use case emits on channel: the steps of creating a broadcast and uploading its
     * thumbnail, and a failed step with its retry.
     */
    sealed class Result {
        object Creating : Result()

        object Uploading : Result()

        data class Created(val broadcast: Broadcast) : Result()

        /** retry runs the failed step again (after a failed upload, with the created broadcast). */
        data class Failure(
            val reason: FailureReason,
            val error: com.da.core_data.usecases.utils.Failure,
            val retry: () -> Unit,
        ) : Result()

        sealed class FailureReason {
            object Creation : FailureReason()

            data class Upload(val broadcast: Broadcast) : FailureReason()
        }
    }
}
