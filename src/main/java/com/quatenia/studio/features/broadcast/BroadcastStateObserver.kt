/*
 * Renders each broadcast menu state onto the menu's view. The in-progress states lock the dialog
 * and show stage 0. A created broadcast unlocks it and shows stage 1, with wording chosen by
 * whether it is scheduled. An error wires the info, repeat and cancel buttons before showing stage
 * 2. An accepted broadcast closes the menu and, only when it is not scheduled, hands a copy to
 * menu.onCreated. All work goes through the menu and its binding, and the observer keeps no state
 * of its own.
 */
package com.quatenia.studio.features.broadcast

import com.da.core_data.usecases.model.Broadcast
import com.da.studio_core.common.interactor.CreateBroadcastUseCase
import com.quatenia.studio.ActionClickListener
import com.quatenia.studio.MenuClickListener
import com.quatenia.studio.R
import com.quatenia.studio.UploadErrorClickListener
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew.BroadcastMenuState
import kotlinx.coroutines.flow.FlowCollector

class BroadcastStateObserver(
  private val menu: StateBroadcastMenuNew
) : FlowCollector<BroadcastMenuState> {
  /**
   * Each branch sets texts and listeners before calling showStage, so the stage appears already
   * filled in.
   */
  override suspend fun emit(state: BroadcastMenuState) {
    when (state) {
      is BroadcastMenuState.Creating -> {
        // The dialog is not cancelable while creation or upload runs, and only the Created branch
        // turns cancelling back on.
        menu.setCancelable(false)
        menu.binding.stageTextView.setText(R.string.creating_broadcast)
        menu.showStage(0)
      }
      is BroadcastMenuState.Uploading -> {
        menu.setCancelable(false)
        menu.binding.stageTextView.setText(R.string.creating_upload_broadcast)
        menu.showStage(0)
      }
      is BroadcastMenuState.Created -> {
        val broadcast = state.broadcast
        menu.setCancelable(true)
        if (broadcast.isScheduled) {
          menu.binding.titleTextView.setText(R.string.scheduled_broadcast_successfully_created)
          menu.binding.hintTextView.setText(R.string.finish_scheduled_broadcast_message)
        } else {
          menu.binding.titleTextView.setText(R.string.broadcast_successfully_created)
          menu.binding.hintTextView.setText(R.string.start_broadcast_message)
        }
        menu.showStage(1)
      }
      is BroadcastMenuState.Accepted -> {
        val broadcast = state.broadcast
        // The menu is dismissed first, and a scheduled broadcast ends here without calling
        // onCreated.
        menu.dismiss()
        if (!broadcast.isScheduled) {
          // customId comes from menu.createParams.flag, and every other field is copied from the
          // accepted broadcast.
          menu.onCreated(
            Broadcast(
              externalId = broadcast.externalId,
              id = broadcast.id,
              ingestUri = broadcast.ingestUri,
              platform = broadcast.platform,
              shareUri = broadcast.shareUri,
              streamKey = broadcast.streamKey,
              title = broadcast.title,
              viewCount = broadcast.viewCount,
              isScheduled = broadcast.isScheduled,
              isConverted = broadcast.isConverted,
              customId = menu.createParams.flag
            )
          )
        }
      }
      is BroadcastMenuState.Error -> {
        val error = state.error
        menu.binding.infoButton.setOnClickListener(ErrorClickListener(0, error, menu))
        menu.binding.repeatButton.setOnClickListener(ActionClickListener(error, 2))
        // Creation is matched as a single value and Upload by type, so the Upload instance itself
        // goes to its cancel listener.
        when (val errorType = error.reason) {
          CreateBroadcastUseCase.Result.FailureReason.Creation -> {
            menu.binding.errorTextView.setText(R.string.state_broadcast_error_create)
            menu.binding.cancelButton.setText(R.string.state_broadcast_cancel_create)
            menu.binding.cancelButton.setOnClickListener(MenuClickListener(menu, 1))
          }
          is CreateBroadcastUseCase.Result.FailureReason.Upload -> {
            menu.binding.errorTextView.setText(R.string.state_broadcast_uploading_create)
            menu.binding.cancelButton.setText(R.string.state_broadcast_cancel_upload)
            menu.binding.cancelButton.setOnClickListener(UploadErrorClickListener(0, menu, errorType))
          }
        }

        menu.showStage(2)
      }
    }
  }

}
