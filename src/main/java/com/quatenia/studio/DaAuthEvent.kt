package com.quatenia.studio

import com.quatenia.studio.features.auth.DaAuthController2

/**
 * Emitted on DaAuthController2.eventFlow once an account sign-in stored its token.
 */
data class DaAuthEvent(val config: DaAuthController2.AuthConfig.DA)
