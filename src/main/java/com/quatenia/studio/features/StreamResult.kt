package com.quatenia.studio.features

/**
 * The outcome a flow event reports (a sign-in that delivered a token counts as successful).
 */
enum class StreamResult {
    SUCCESSFUL_STREAM,
}
