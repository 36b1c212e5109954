package com.quatenia.studio

import com.quatenia.studio.features.auth.DaAuthController2

/**
 * Hands the token that the sign-in dialog caught to the controller that opened it.
 */
class AuthFinishedListener(private val controller: DaAuthController2) {

    fun onAuthFinished(token: String) = controller.saveToken(token)
}
