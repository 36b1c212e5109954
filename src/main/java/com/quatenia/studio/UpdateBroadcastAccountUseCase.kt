package com.quatenia.studio

import com.da.core_data.usecases.utils.UseCase

/**
 * Keeps the user's name on a signed-in platform account in the app's preferences, where
 * GetAllBroadcastAccountsUseCase reads it back; a signed-out account forgets it.
 */
class UpdateBroadcastAccountUseCase(
    private val preferences: Preferences
) : UseCase<Either<Nothing, AccountRecord>, SetAuthorizedRequest>() {

    override suspend fun run(params: SetAuthorizedRequest): Either<Nothing, AccountRecord> {
        val account = params.account
        (preferences as PreferencesImpl).sharedPreferences.edit().apply {
            if (account.authorized) putString(key(account.platform), account.username)
            else remove(key(account.platform))
        }.apply()
        return Success(account)
    }

    companion object {
        private fun key(platform: String?) = "broadcast_account_name_$platform"

        /** The kept name of the platform's account, empty when none is kept. */
        fun storedName(preferences: Preferences, platform: String?): String =
            (preferences as PreferencesImpl).sharedPreferences.getString(key(platform), null) ?: ""
    }
}
