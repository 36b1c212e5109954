package com.quatenia.studio

import android.net.Uri
import com.quatenia.studio.features.SendFlowEvent
import com.quatenia.studio.features.auth.da.DaAuthController.AuthConfig

/**
 * A broadcast platform's web sign-in from the accounts screen. The sign-in page redirects to the
 * auth service's das-auth page with the access token, or, declined, to its callback with an
 * error. A token adds the platform's account (AddBroadcastAccount), makes it the selected
 * platform and reports the sign-in flow to the backend.
 */
class AuthFlow(
    private val preferences: Preferences,
    private val addBroadcastAccount: AddBroadcastAccount,
    private val sendFlowEvent: SendFlowEvent
) {
    /** Whether url is the sign-in's way back (a token or an error), not a page to show. */
    fun isRedirect(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.getQueryParameter("access_token") != null || uri.getQueryParameter("error") != null
    }

    /** Takes the redirect's result; a declined sign-in adds nothing. */
    suspend fun complete(url: String, config: AuthConfig) {
        val token = Uri.parse(url).getQueryParameter("access_token") ?: return
        val platform = config.broadcastPlatform.key
        addBroadcastAccount(platform, token)
        preferences.selectedPlatform = platform
        // The flow event is a report only; its failure doesn't undo the account.
        runCatching { sendFlowEvent() }
    }
}
