package com.quatenia.studio

import com.gitlab.aldato.libgstreaming.ExternalStatusType
import com.quatenia.studio.features.broadcast.BroadcastLiveState
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastUiContainer
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the running stream's signal on the panel: each status with figures sets the status level
 * image to the live state's level (0 bad, 1 average, 2 good). Ends when no service is bound.
 */
class LiveStateMonitor(private val container: BroadcastUiContainer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val statuses = container.provider.getStreamStatus() ?: return
        statuses.collect { status ->
            if (status is FatalError) {
                val liveState = BroadcastLiveState(status.pps, status.platformStatus == ExternalStatusType.Live)
                container.binding.broadcastStatusLevel.setImageLevel(liveState.level.ordinal)
            }
        }
    }
}
