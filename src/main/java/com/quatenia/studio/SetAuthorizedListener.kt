package com.quatenia.studio

import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel
import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel.Companion.postFailure

/** The account is kept; only a failure is reported, the screen has already updated its row. */
class SetAuthorizedListener(
    private val viewModel: BroadcastAccountsSettingsViewModel
) : (Either<Throwable, AccountRecord>) -> Unit {
    override fun invoke(result: Either<Throwable, AccountRecord>) {
        if (result is Left<*>) viewModel.postFailure(Failure(result.networkConnection))
    }
}
