package com.quatenia.studio

import com.da.studio_core.BroadcastPlatform

/**
 * Platform choices of the sign-in: the one whose sign-in may open in a Chrome custom tab
 * (the other platforms always use the web view dialog).
 */
object PlatformConstants {
    val CUSTOM_TABS_PLATFORM: BroadcastPlatform = BroadcastPlatform.Youtube
}
