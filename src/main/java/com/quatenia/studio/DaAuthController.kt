package com.quatenia.studio

import android.content.Context
import androidx.navigation.NavController
import com.da.core_auth.DaAuthController2
import com.da.core_data.VideoPlatformLookup
import com.quatenia.studio.features.auth.da.DaAuthController.AuthConfig
import org.koin.java.KoinJavaComponent

/**
 * Signs a platform's account in from a settings screen: the sign-in goes through the auth
 * controller's own page (custom tab or web view dialog) over the screen, which stays where it is
 * (navController). The token that comes back is kept and the user loaded by the auth controller.
 */
class DaAuthController(
    private val context: Context,
    navController: NavController,
    preferences: Preferences
) {
    fun authorize(config: AuthConfig) {
        val platform = VideoPlatformLookup.fromId(config.broadcastPlatform.key)
        val authConfig = when (config) {
            is AuthConfig.DA -> DaAuthController2.AuthConfig.DA(platform, config.isConnect)
            is AuthConfig.Chat -> DaAuthController2.AuthConfig.Chat(platform, config.isConnect)
        }
        KoinJavaComponent.get<DaAuthController2>(DaAuthController2::class.java).applyAuthConfig(authConfig, context)
    }
}
