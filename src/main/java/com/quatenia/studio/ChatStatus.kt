package com.quatenia.studio

/**
 * One platform's entry in the chat aggregator: whether its chat is activated for gathering
 * (isActive) and whether the platform's chat is online (isOnline).
 */
data class ChatStatus(
    val platform: String,
    val isActive: Boolean,
    val isOnline: Boolean,
)
