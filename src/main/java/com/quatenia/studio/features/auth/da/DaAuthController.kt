/*
 * Holds the auth settings passed into screens as fragment arguments. AuthConfig is a sealed,
 * parcelable pair of a broadcast platform and a connect flag. DA and Chat differ only in the URL
 * that buildAuthUrl makes from them. A Bundle extension reads the config back from the arguments.
 */
package com.quatenia.studio.features.auth.da

import android.os.Bundle
import android.os.Parcelable
import com.da.studio_core.BroadcastPlatform
import com.quatenia.studio.ApiHosts
import kotlinx.parcelize.Parcelize

object DaAuthController {

    /**
     * Common config for auth.
     */
    sealed class AuthConfig : Parcelable {

        abstract val broadcastPlatform: BroadcastPlatform
        abstract val isConnect: Boolean

        /**
         * Creates the corresponding authentication URL for DA or Chat.
         *
         * @return the constructed authentication URL.
         */
        fun buildAuthUrl(): String = when (this) {
            is DA -> buildString {
                append(String.format("https://%s/auth/%s", ApiHosts.studio, broadcastPlatform.key))
                // Only the DA branch reads isConnect, so a Chat config builds the same URL
                // whatever the flag says.
                if (isConnect) append("?connect=true")
            }
            is Chat -> String.format("https://%s/auth/%s", ApiHosts.chatHost(), broadcastPlatform.key)
        }

        /**
         * The bundle getter uses !!, so a Bundle with no "auth_config" entry throws instead of
         * returning null.
         */
        companion object {
            /**
             * Auth config stored in the arguments under "auth_config".
             */
            val Bundle.authConfig: AuthConfig
                get() = getParcelable<AuthConfig>("auth_config")!!
        }

        /**
         * DA config.
         */
        @Parcelize
        data class DA(
            override val broadcastPlatform: BroadcastPlatform,
            override val isConnect: Boolean
        ) : AuthConfig()

        /**
         * Chat config.
         */
        @Parcelize
        data class Chat(
            override val broadcastPlatform: BroadcastPlatform,
            override val isConnect: Boolean
        ) : AuthConfig()
    }
}
