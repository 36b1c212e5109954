package com.quatenia.studio

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * App-wide state the audio sinks publish for the UI.
 */
object VisibilityFlow {
    // True while Android silences the app's audio recording (another app holds the microphone).
    @JvmField
    val silenced = MutableStateFlow(false)
}
