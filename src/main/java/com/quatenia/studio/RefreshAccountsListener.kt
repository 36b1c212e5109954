package com.quatenia.studio

import com.da.core_entities.models.DaUserEntity
import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel
import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel.Companion.postFailure

/** Hands the loaded user to the accounts screen, which fills in the selected account's row. */
class RefreshAccountsListener(
    private val viewModel: BroadcastAccountsSettingsViewModel
) : (Either<Throwable, DaUserEntity>) -> Unit {
    override fun invoke(result: Either<Throwable, DaUserEntity>) {
        when (result) {
            is Success -> viewModel.event.setValue(result.a)
            is Left<*> -> viewModel.postFailure(Failure(result.networkConnection))
        }
    }
}
