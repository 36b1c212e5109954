package com.quatenia.studio

import com.quatenia.studio.features.auth.DaAuthController2

/**
 * Emitted on DaAuthController2.eventFlow once a chat sign-in stored its token.
 */
data class ChatAuthEvent(val config: DaAuthController2.AuthConfig.Chat)
