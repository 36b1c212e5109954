/*
 * Translates each create-broadcast result into the matching menu state by assigning
 * menu.state.value, so the screen reacts to that state rather than to raw results.
 */
package com.quatenia.studio.features.broadcast

import com.da.studio_core.common.interactor.CreateBroadcastUseCase
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew.BroadcastMenuState
import kotlinx.coroutines.flow.FlowCollector

class CreateResultObserver(private val menu: StateBroadcastMenuNew): FlowCollector<CreateBroadcastUseCase.Result> {
  override suspend fun emit(result: CreateBroadcastUseCase.Result) {
    // A Failure is kept whole inside Error, so its reason can later pick the error wording.
    when(result) {
      CreateBroadcastUseCase.Result.Creating ->
        menu.state.value = BroadcastMenuState.Creating
      is CreateBroadcastUseCase.Result.Created ->
        menu.state.value = BroadcastMenuState.Created(result.broadcast)
      is CreateBroadcastUseCase.Result.Failure ->
        menu.state.value = BroadcastMenuState.Error(result)
      CreateBroadcastUseCase.Result.Uploading ->
        menu.state.value = BroadcastMenuState.Uploading
    }
  }
}
