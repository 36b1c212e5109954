package com.quatenia.studio

import com.da.core_data.usecases.model.Broadcast
import com.da.studio_core.common.interactor.CreateBroadcastUseCase

/**
 * Steps of the broadcast-creation sheet (StateBroadcastMenuNew): nothing asked yet, the backend
 * creating the broadcast, its poster uploading, created (waiting for the start button), accepted
 * (handed on to be started), or a failed step with its retry.
 */
sealed class BroadcastCreationState {

    object Idle : BroadcastCreationState()

    object Creating : BroadcastCreationState()

    object Uploading : BroadcastCreationState()

    /** The broadcast exists on the backend, so dismissing the sheet now asks first. */
    data class Created(override val value: Broadcast) : BroadcastCreationState(), CancellableState

    data class Accepted(val broadcast: Broadcast) : BroadcastCreationState()

    data class Error(val failure: CreateBroadcastUseCase.Result.Failure) : BroadcastCreationState()
}
