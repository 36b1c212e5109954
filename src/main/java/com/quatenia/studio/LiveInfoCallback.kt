package com.quatenia.studio

/**
 * Asks the streaming platform for the broadcast's state; report gets whether it is live and the
 * viewer count. Reporting nothing leaves the last known state.
 */
fun interface LiveInfoCallback {
    suspend fun request(report: suspend (live: Boolean, viewers: Int) -> Unit)
}
