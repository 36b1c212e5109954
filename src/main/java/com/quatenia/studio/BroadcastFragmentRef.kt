package com.quatenia.studio

/**
 * The camera broadcast screen as its service holds it while bound: the activity hands it the back
 * key, and the service tells it when the stream has stopped.
 */
interface BroadcastFragmentRef {
    fun onBackPressed()

    fun onStopped()
}
