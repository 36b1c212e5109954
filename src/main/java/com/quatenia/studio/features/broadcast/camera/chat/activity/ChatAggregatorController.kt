/*
 * Builds the chat side of a live broadcast as soon as it is constructed, by starting three
 * coroutines at once. After a one-second pause, the first resolves the platform from the stored
 * account name and asks the repository to gather chat for the current broadcast, retrying until
 * that succeeds. The second fetches chat widget platforms on its own single-thread dispatcher and
 * caches them in cachedStatuses. The third stamps lastUpdate.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity

import android.util.Log
import com.da.studio_core.BroadcastPlatformResolver
import com.quatenia.studio.AppDispatchers
import com.quatenia.studio.ChatRepository
import com.quatenia.studio.ChatStatus
import com.quatenia.studio.Preferences
import com.quatenia.studio.StreamUtils
import com.quatenia.studio.Success
import com.quatenia.studio.core.component.service.GStreamingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class ChatAggregatorController(
    private val gStreamingController: GStreamingController,
    private val chatAggregatorRepository: ChatRepository,
    private val preferences: Preferences,
    private val chatUserActivitySource: UserActivitySource
) : CoroutineScope {
    private val scope = StreamUtils.createBuilder() + AppDispatchers.background
    /**
     * Used only for the status fetch in init, and closed when that job completes, so anything
     * launched on ioScope afterwards has no live thread to run on.
     */
    private val ioDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val ioScope =
        StreamUtils.createBuilder() + ioDispatcher
    override val coroutineContext: CoroutineContext
        get() = scope

    var chatController: Job? = null

    @Volatile
    var lastUpdate = 0L

    private var cachedStatuses: List<ChatStatus>? = null

    init {
        launch { gatherCycle() }
        // If no account name is stored, this job ends at once and the dispatcher is still closed.
        launch(ioScope) { preferences.accountName?.let { getStatus(it) } }
            .invokeOnCompletion { ioDispatcher.close() }
        // The time is stamped from a launched coroutine, so lastUpdate can still read 0 just after
        // construction.
        launch { lastUpdate = System.currentTimeMillis() }
    }

    /**
     * On Success, replaces cachedStatuses with the whole list and returns the entry whose platform
     * equals the account name, reread after the call; returns null on failure or when nothing
     * matches.
     */
    private suspend fun getStatus(platform: String): ChatStatus? {
        val statusR = chatAggregatorRepository.getChatWidgetPlatforms(platform)
        Log.d("ChatController", "getStatus(${Thread.currentThread()}) result: ${statusR.describe()}")
        return when (statusR) {
            is Success -> {
                cachedStatuses = statusR.value
                val accountName = preferences.accountName
                cachedStatuses?.firstOrNull { it.platform == accountName }
            }
            else -> {
                null
            }
        }
    }

    private suspend fun gatherCycle() {
        delay(1000L)
        // Throws if no account name is stored, which ends only this coroutine.
        val platform = BroadcastPlatformResolver.findById(preferences.accountName!!)
        // Null when there is no current broadcast, and passed on unchanged on every retry.
        val streamId = gStreamingController.currentBroadcast?.externalId
        // Retries every 3 seconds until the gather request succeeds or the scope is cancelled
        while (isActive) {
            val gatherR = chatAggregatorRepository.chatGatherMobile(platform.key, streamId)
            Log.d("ChatController", "gatherCycle(${Thread.currentThread()}) result: ${gatherR.describe()}")
            when (gatherR) {
                is Success -> {
                    break
                }
                else -> {
                    // 반복
                    delay(3000L)
                }
            }
        }
    }
}
