package com.da.studio_core

/** The platform stored under key (BroadcastPlatform.key); None when no platform has it. */
fun findBroadcastPlatform(key: String): BroadcastPlatform =
    BroadcastPlatform.all.firstOrNull { it.key == key } ?: BroadcastPlatform.None
