package com.gitlab.aldato.libgstreaming

import android.content.Context

/**
 * What the streaming pipeline's parts share: the Android context they run in.
 */
class StreamingContext(@JvmField val androidContext: Context) {
    // The name the audio side reads it by.
    val context: Context
        get() = androidContext
}
