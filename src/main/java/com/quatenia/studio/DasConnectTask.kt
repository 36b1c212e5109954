package com.quatenia.studio

import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.features.SendFlowEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Tells the backend that the signed-in user (accessToken) reached the broadcast screen, through the
 * flow event.
 */
class DasConnectTask(
    private val repository: DasRepository,
    private val accessToken: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (accessToken.isNotEmpty()) {
            SendFlowEvent(repository)()
        }
    }
}
