package com.quatenia.studio

/** Whether the broadcast panel's stream is set up; it starts disabled. */
enum class StreamStatus {
    Disabled
}
