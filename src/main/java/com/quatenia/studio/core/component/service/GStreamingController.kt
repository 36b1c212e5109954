/*
 * Connects a GStreaming stream to the app's broadcast state. Construction registers the controller
 * in AppContext, installs a callback that answers GStreaming's questions about live state and
 * viewers, applies the microphone audio params, and starts two collectors on its own scope:
 * StatusCollector for stream status and ProjectionCollector for media projection changes. Those
 * collectors read and write the shared fields broadcast, broadcastId and heartbeatJob. The
 * controller also exposes flows derived from GStreaming's status flow.
 */
package com.quatenia.studio.core.component.service

import android.content.Context
import android.util.Log
import com.da.core_data.usecases.model.Broadcast
import com.da.studio_core.BroadcastPlatformResolver
import com.da.studio_core.common.interactor.SendHeartbeatBroadcastEventUseCase
import com.da.studio_core.common.interactor.SendStartBroadcastEventUseCase
import com.da.studio_core.common.interactor.SendStopBroadcastEventUseCase
import com.quatenia.studio.AppContext
import com.quatenia.studio.BroadcastStatusUseCase
import com.quatenia.studio.features.SendFlowEvent
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import androidx.core.content.edit
import com.quatenia.studio.Result2 as Result
import com.quatenia.studio.LiveInfoCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.gitlab.aldato.libgstreaming.GStreaming
import com.gitlab.aldato.libgstreaming.AudioParam
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.map
import com.gitlab.aldato.libgstreaming.ExternalStatusType
import com.quatenia.studio.features.broadcast.BroadcastLiveState
import com.quatenia.studio.FatalError
import kotlin.coroutines.CoroutineContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class GStreamingController(
    context: Context,
    private val appContext: AppContext,
    internal val gStreaming: GStreaming,
    sendFlowEvent: SendFlowEvent,
    internal val sendHeartbeatBroadcastEventUseCase: SendHeartbeatBroadcastEventUseCase,
    internal val preferences: Preferences,
    private val mediaProjectionController: MediaProjectionController,
) : KodeinAware, CoroutineScope {

    override val kodein: Kodein by closestKodein(context)
    /**
     * Because of the SupervisorJob, a failing child such as the heartbeat loop does not cancel the
     * status and projection collectors that run in this scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    /**
     * Built once from the stored microphone setting at construction. StatusCollector applies it
     * again after each disconnect.
     */
    internal val microphoneConfig = AudioParam(preferences.microphoneSetting)

    private val getBroadcastStatusUseCase: BroadcastStatusUseCase by instance()
    /**
     * StatusCollector replaces this with a fresh random UUID each time a StartedState arrives.
     */
    internal var broadcastId = ""

    internal val sendStartBroadcastEventUseCase: SendStartBroadcastEventUseCase by instance()
    internal val sendStopBroadcastEventUseCase: SendStopBroadcastEventUseCase by instance()

    internal var heartbeatJob: Job? = null

    /**
     * While this is null, the status callback reports nothing and ProjectionCollector ignores
     * projection changes.
     */
    internal var broadcast: Broadcast? = null

    // Asked by GStreaming for the live state and the count reported by the platform
    private val externalPlatformStatus = LiveInfoCallback { report ->
        val broadcast = broadcast
        // The field is copied to a local so that the null check and the later reads use the same
        // value.
        if (broadcast != null) {
            val platform = BroadcastPlatformResolver.findById(broadcast.platform)
            val bstatusResult = getBroadcastStatusUseCase.dasRepository.getBroadcastStatus(
                getBroadcastStatusUseCase.authStorage.token!!,
                broadcast.id
            )
            Log.d("GStreamingController", "Platform status result: $bstatusResult")
            // On an ErrorResult, report is not called, so GStreaming gets no live state from this
            // query.
            when (bstatusResult) {
                is Result.ErrorResult -> Unit
                is Result.SuccessResult -> {
                    val bstatus = bstatusResult.value
                    // For an always-live platform the stream is reported live whatever the
                    // platform returns. For example, isLive=false with 12 viewers becomes
                    // report(true, 12).
                    if (platform.isAlwaysLive) {
                        report(true, bstatus.viewers)
                    } else {
                        report(bstatus.isLive, bstatus.viewers)
                    }
                }
            }
        }
    }

    private val statusFlow = gStreaming.statusFlow

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    init {
        appContext.gStreamingController = this
        gStreaming.externalStatusHandler.liveStreamInfo = externalPlatformStatus
        gStreaming.setAudioParam(microphoneConfig)
        // Each collect suspends until its flow ends, so each collector needs its own coroutine.
        // Otherwise the projection flow would never be collected.
        launch {
            gStreaming.statusFlow.collect(StatusCollector(this@GStreamingController))
        }
        launch {
            mediaProjectionController.projectionFlow.collect(ProjectionCollector(this@GStreamingController))
        }
    }

    data class BroadcastRestoreResult(val crashed: Boolean,
                                      val broadcast: Broadcast?)

    class NotRestoredBroadcastException: Exception()

    /** Stops the running stream (see GStreaming.Pipeline). */
    val pipeline
        get() = gStreaming.pipeline

    /** The media projection the screen broadcast records; null when there is none. */
    val currentMediaProjection
        get() = mediaProjectionController.projectionFlow

    /** The stream's errors as text, each once while it lasts. */
    val streamErrors = gStreaming.statusFlow
        .filterIsInstance<FatalError>()
        .mapNotNull { it.lastReason?.toString() }
        .distinctUntilChanged()

    // Forgets the last valid broadcast and its timestamp
    fun clearSession() {
        (preferences as PreferencesImpl).sharedPreferences.edit(commit = true) {
            // A null value removes the key from SharedPreferences. With commit = true the write
            // finishes before clearSession returns. The cast means preferences must be a
            // PreferencesImpl.
            putString("last_valid_broadcast", null)
            putLong("last_valid_broadcast_ts", 0L)
        }
    }

    /**
     * The running stream's signal for the status view: its pps ratio and whether the platform
     * reports it live, from each status with the stream's figures.
     */
    val liveStateFlow = gStreaming.statusFlow
        .filterIsInstance<FatalError>()
        .map { BroadcastLiveState(it.pps, it.platformStatus == ExternalStatusType.Live) }
}
