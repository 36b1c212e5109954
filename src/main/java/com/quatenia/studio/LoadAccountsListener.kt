package com.quatenia.studio

import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel
import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel.Companion.postFailure

/** Hands the loaded accounts to the accounts screen, or the failure to its failures. */
class LoadAccountsListener(
    private val viewModel: BroadcastAccountsSettingsViewModel
) : (Either<Throwable, List<AccountRecord>>) -> Unit {
    override fun invoke(result: Either<Throwable, List<AccountRecord>>) {
        when (result) {
            is Success -> viewModel.accounts.setValue(result.a)
            is Left<*> -> viewModel.postFailure(Failure(result.networkConnection))
        }
    }
}
