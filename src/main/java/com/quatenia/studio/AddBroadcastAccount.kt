package com.quatenia.studio

import com.da.core_auth.AuthStorage

/**
 * Adds a broadcast platform's account signed in on the web: the token the sign-in gave (the
 * user's, with the platform connected) is kept as the account's token, and the account is kept
 * as signed in, its name filled in once the user is loaded.
 */
class AddBroadcastAccount(
    private val authStorage: AuthStorage,
    private val updateBroadcastAccount: UpdateBroadcastAccountUseCase
) {
    suspend operator fun invoke(platform: String, token: String) {
        authStorage.preferences.edit().putString("daToken", token).commit()
        updateBroadcastAccount.run(SetAuthorizedRequest(AccountRecord(platform, "", true)))
    }
}
