package com.quatenia.studio

/**
 * Developer switches, all off in a normal run.
 */
object DebugFlags {
    /** The camera widgets capture at 1280x720 whatever the display. */
    @JvmField
    var alwaysLowRes = false
}
