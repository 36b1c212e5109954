package com.quatenia.studio

import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.quatenia.studio.features.auth.da.DaAuthController.AuthConfig

/**
 * Signs a broadcast platform's account in from a settings screen: the platform's sign-in page
 * opens in the web sign-in screen (AuthWebViewFragment, which reads the config from its
 * "auth_config" argument); the screen comes back here when the sign-in is done.
 */
class DaAuthController(
    context: Context,
    private val navController: NavController,
    preferences: Preferences
) {
    fun authorize(config: AuthConfig) {
        navController.navigate(R.id.action_to_auth_web_view_fragment, bundleOf("auth_config" to config))
    }
}
