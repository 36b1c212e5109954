/*
 * Exposes three use cases to the broadcast-accounts settings screen: loading every broadcast
 * account, loading the user for an access-token request, and updating an account from an
 * authorization request. Each call hands the use case this view model's viewModelScope, the
 * request and the caller's listener, and the listener receives an Either of a Throwable or the
 * result.
 */
package com.quatenia.studio.features.settings.account

import com.quatenia.studio.AccountRecord
import com.da.core_entities.models.DaUserEntity as DaUser
import com.quatenia.studio.Failure
import com.quatenia.studio.GetAllBroadcastAccountsUseCase
import com.quatenia.studio.GetDaUserUseCase
import com.quatenia.studio.EventChannel as LiveEvent
import com.quatenia.studio.UpdateBroadcastAccountUseCase
import com.quatenia.studio.core.platform.component.viewmodel.BaseViewModel
import androidx.lifecycle.viewModelScope
import com.quatenia.studio.Either
import com.quatenia.studio.FetchAccessTokenRequest
import com.quatenia.studio.NoParams
import com.quatenia.studio.SetAuthorizedRequest

class BroadcastAccountsSettingsViewModel(
  private val getAllBroadcastAccount: GetAllBroadcastAccountsUseCase,
  private val getDaUser: GetDaUserUseCase,
  private val updateBroadcastAccount: UpdateBroadcastAccountUseCase
) : BaseViewModel() {

  val accounts = LiveEvent<List<AccountRecord>>()
  val event = LiveEvent<DaUser>()

  // The screen's calls of the use cases, each run in this view model's scope.
  fun getAccountsUseCase(data: NoParams, listener: (Either<Throwable, List<AccountRecord>>) -> Unit) =
    getAllBroadcastAccount(viewModelScope, data, listener)

  fun getDaUserUseCase(data: FetchAccessTokenRequest, listener: (Either<Throwable, DaUser>) -> Unit) =
    getDaUser(viewModelScope, data, listener)

  fun setAuthorizedUseCase(data: SetAuthorizedRequest, listener: (Either<Throwable, AccountRecord>) -> Unit) =
    updateBroadcastAccount(viewModelScope, data, listener)

  companion object {

    // @JvmStatic lets Java call this extension as a static method that takes the view model as its
    // first argument; it hands the failure to the events channel through postValue.
    @JvmStatic
    fun BroadcastAccountsSettingsViewModel.postFailure(failure: Failure) {
      events.postValue(failure)
    }
  }
}
