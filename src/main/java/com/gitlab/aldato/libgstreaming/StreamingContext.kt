package com.gitlab.aldato.libgstreaming

import android.content.Context

/**
 * What the streaming pipeline's parts share: the Android context they run in.
 */
class StreamingContext(@JvmField val androidContext: Context)
