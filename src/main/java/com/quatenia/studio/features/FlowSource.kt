package com.quatenia.studio.features

/**
 * Where a flow event comes from (a sign-in).
 */
enum class FlowSource {
    AUTH,
}
