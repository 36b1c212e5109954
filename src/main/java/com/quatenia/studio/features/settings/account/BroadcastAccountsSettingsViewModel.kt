package com.quatenia.studio.features.settings.account

import com.quatenia.studio.AccountRecord
import com.quatenia.studio.DaUser
import com.quatenia.studio.Failure
import com.quatenia.studio.GetAllBroadcastAccountsUseCase
import com.quatenia.studio.GetDaUserUseCase
import com.quatenia.studio.LiveEvent
import com.quatenia.studio.UpdateBroadcastAccountUseCase
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel

class BroadcastAccountsSettingsViewModel(
  private val getAllBroadcastAccount: GetAllBroadcastAccountsUseCase,
  private val getDaUser: GetDaUserUseCase,
  private val updateBroadcastAccount: UpdateBroadcastAccountUseCase
) : BaseViewModel() {

  val accounts = LiveEvent<List<AccountRecord>>()
  val event = LiveEvent<DaUser>()

  companion object {

    // @JvmStatic makes this extension callable from Java as a static method that takes the view
    // model first. It forwards any Failure to the events stream inherited from BaseViewModel.
    @JvmStatic
    fun BroadcastAccountsSettingsViewModel.postFailure(failure: Failure) {
      events.postValue(failure)
    }
  }
}
