package com.quatenia.studio

/** Switches for testing on a device; all off in a normal run. */
object DebugFlags {
    /** Makes the camera run at 1280x720 whatever the display. */
    var alwaysLowRes = false
}
