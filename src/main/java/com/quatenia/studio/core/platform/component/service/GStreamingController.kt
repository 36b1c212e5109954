/*
 * Links a streaming engine to the app's stored broadcast and runs its event work on the main
 * thread. Construction reads the last valid broadcast from preferences into settings and registers
 * itself as the app context listener. It then hooks onStreamingEvent into the streaming
 * dispatcher, applies the settings and launches two coroutines in its own scope. clearSession
 * wipes the stored broadcast keys, and cancelJob stops whatever job a caller placed in job.
 */
package com.quatenia.studio.core.platform.component.service

import android.content.Context
import androidx.core.content.edit
import com.quatenia.studio.AppContext
import com.quatenia.studio.AppSettings
import com.quatenia.studio.EventFlow
import com.quatenia.studio.FlowEventSender
import com.quatenia.studio.GStreaming
import com.quatenia.studio.GetBroadcastStatusUseCase
import com.quatenia.studio.MediaProjectionController
import com.quatenia.studio.Preferences
import com.quatenia.studio.SendHeartbeatBroadcast
import com.quatenia.studio.SendStartBroadcast
import com.quatenia.studio.SendStopBroadcast
import com.quatenia.studio.features.common.model.Broadcast
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance
import kotlin.coroutines.CoroutineContext

class GStreamingController(
    context: Context,
    private val appContext: AppContext,
    private val gStreaming: GStreaming,
    private val sendFlowEvent: FlowEventSender,
    private val sendHeartbeatBroadcast: SendHeartbeatBroadcast,
    private val preferences: Preferences,
    private val mediaProjectionController: MediaProjectionController,
) : KodeinAware, CoroutineScope {

    class NotRestoredBroadcastException : Exception()

    override val kodein by closestKodein(context)

    var broadcast: Broadcast? = null

    /**
     * A SupervisorJob keeps a failure in one launched coroutine from cancelling the other or the
     * whole scope, and all of them run on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Built from preferences at construction. It must stay declared above the init block, because
     * Kotlin runs initializers in declaration order and init passes it to applySettings.
     */
    val settings: AppSettings =
        AppSettings(broadcast = preferences.lastValidBroadcast())

    /**
     * Resolved lazily from the closest Kodein container on first access, not at construction.
     */
    private val getBroadcastStatusUseCase: GetBroadcastStatusUseCase by instance()
    private var statusText = ""
    private val sendStartBroadcast: SendStartBroadcast by instance()
    private val sendStopBroadcast: SendStopBroadcast by instance()
    var job: Job? = null

    private val eventFlow: EventFlow = gStreaming.events
    private val analytics = FirebaseAnalytics.getInstance(context)


    init {
        appContext.listener = this
        gStreaming.dispatcher.callback = this::onStreamingEvent
        gStreaming.applySettings(settings)
        launch {
            collectEvents()
        }
        launch {
            observeStatus()
        }
    }

    private suspend fun collectEvents() {
    }

    private suspend fun observeStatus() {
    }

    private suspend fun onStreamingEvent() {
    }

    // Forgets the last valid broadcast and its timestamp
    fun clearSession() {
        // commit = true writes synchronously instead of in the background, so the cleared values
        // are stored by the time the call returns.
        preferences.sharedPreferences.edit(commit = true) {
            putString("last_valid_broadcast", null)
            putLong("last_valid_broadcast_ts", 0L)
        }
    }

    fun cancelJob() {
        job?.cancel()
        // Nulling the field makes a second call a no-op and lets callers test job for an active
        // task.
        job = null
    }
}
