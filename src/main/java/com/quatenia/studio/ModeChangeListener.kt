package com.quatenia.studio

/** Told when the camera broadcast screen's panel mode is switched. */
interface ModeChangeListener {
    fun onModeChanged(v: Boolean)
}
