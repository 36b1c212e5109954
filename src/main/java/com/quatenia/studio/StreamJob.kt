package com.quatenia.studio

import com.gitlab.aldato.libgstreaming.ExternalStatusType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import android.util.Log
import kotlin.coroutines.CoroutineContext

/**
 * Polls the platform status of one stream (StreamState.liveStreamInfo) every POLL_INTERVAL ms
 * while it runs. Each answer sets liveStatus; NOT_LIVE_LIMIT not-live answers in a row tell the
 * connection callback and start the count again.
 */
class StreamJob(private val state: StreamState) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    init {
        launch {
            while (isActive) {
                delay(POLL_INTERVAL)
                val info = state.liveStreamInfo ?: continue
                try {
                    info.request { live, viewers ->
                        Log.d("StreamJob", "platform live = $live, viewers = $viewers")
                        state.liveStatus = if (live) ExternalStatusType.Live else ExternalStatusType.NotLive
                        if (live) {
                            state.retryCount = 0
                        } else if (++state.retryCount >= NOT_LIVE_LIMIT) {
                            state.retryCount = 0
                            state.connection.onNotLive()
                        }
                    }
                } catch (e: Exception) {
                    // A failed poll reports nothing; the next one tries again.
                    Log.e("StreamJob", "platform status error: $e")
                }
            }
        }
    }

    fun stop() = cancel()

    companion object {
        const val POLL_INTERVAL = 30_000L
        const val NOT_LIVE_LIMIT = 3
    }
}
