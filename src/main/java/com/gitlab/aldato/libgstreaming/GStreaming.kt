/*
 * Runs one live stream. start stores the target and media settings and schedules a Muxer connect.
 * GStreamingEventCollector handles the Muxer's events: it starts media capture once connected and
 * sends errors to handleError, which stops capture and reconnects after CONNECT_DELAY. Device
 * stats ticks become FatalError snapshots, and these share eventFlow with the start, stop and
 * device events. start must run before any error reaches handleError, because reconnecting reads
 * the uri and mediaConfigs it stores.
 */
package com.gitlab.aldato.libgstreaming

import android.content.Context
import android.net.Uri
import android.util.Log
import com.gitlab.aldato.libgstreaming.AudioTrackParam.Status.Enabled as ActiveStatus
import com.gitlab.aldato.libgstreaming.StreamingContext as AppContext
import com.gitlab.aldato.libgstreaming.DeviceStatsController
import com.quatenia.studio.StreamState as ExternalStatusHandler
import com.quatenia.studio.FatalError
import com.quatenia.studio.Media
import com.quatenia.studio.MediaConfigs
import com.quatenia.studio.Muxer
import com.quatenia.studio.RenderController
import com.quatenia.studio.AbstractComponent as StreamError
import com.quatenia.studio.AbstractPlaceholder
import com.quatenia.studio.DisconnectedState
import com.quatenia.studio.SampleEvent
import com.quatenia.studio.TotalInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

internal const val G_TAG = "GStreaming"
internal const val CONNECT_DELAY = 3_000L

class GStreaming(context: Context) : CoroutineScope {
    /**
     * Each coroutine launched in this scope runs on this one thread, so the collectors below
     * handle events one at a time; the SupervisorJob keeps one failed collector from cancelling
     * the others.
     */
    private val service = Executors.newSingleThreadExecutor()
    override val coroutineContext: CoroutineContext = SupervisorJob() + service.asCoroutineDispatcher()

    val deviceStatsController = DeviceStatsController(context)
    private val appContext = AppContext(context)

    /**
     * With no replay and an unbounded extra buffer, tryEmit never fails for lack of room, and
     * anything emitted while nothing collects is dropped.
     */
    internal val eventFlow = MutableSharedFlow<Any>(0, Int.MAX_VALUE)
    val sharedEventFlow = eventFlow

    /**
     * The stream's statuses alone (StartedState on connecting, FatalError with the running stream's
     * figures), without the device stats events that share eventFlow.
     */
    val statusFlow: Flow<AbstractPlaceholder> = eventFlow.filterIsInstance<AbstractPlaceholder>()

    private val muxer = Muxer()


    /**
     * Set by the first StartEvent of a session and cleared by Pipeline.stop; while it is set,
     * StartEvents from reconnects emit no new StartedState and keep networkErrorStartTime.
     */
    internal val networkErrorActive = AtomicBoolean(false)
    internal var networkErrorStartTime = 0L
    internal var lastStableBroadcastTime = 0L
    internal var lastError: Pair<StreamError, Long>? = null

    internal val stats = QosController()
    private val renderController = RenderController(appContext)
    internal val mediaRunner = Media(appContext, renderController, muxer)

    internal val externalStatusHandler = ExternalStatusHandler {
        handleError(null)
    }

    internal var networkErrorRestoreTime = -1L

    init {
        launch { muxer.events.collect(GStreamingEventCollector(this@GStreaming)) }
        // Each new bitrate value, whether set by start or by the adaptive job, is passed on to the
        // media runner.
        launch { stats.bitrate.collect { mediaRunner.setBitrate(it) } }
        launch { deviceStatsController.statsFlow.collect { (fps, bitrate) -> emitStatus(fps, bitrate, lastError?.first) } }
        launch { deviceStatsController.events.collect { eventFlow.emit(it) } }
        // Frames sent, for the frame rate the device stats report.
        launch { muxer.events.collect { if (it is SampleEvent) deviceStatsController.onFrame() } }
    }

    // connectDelay: ms to wait before connecting, e.g. to let a stopped connection close first.
    fun start(uri: Uri, mediaConfigs: MediaConfigs, connectDelay: Long = 0) {
        deviceStatsController.start()

        networkErrorRestoreTime = -1
        with(stats) {
            adaptive = mediaConfigs.video.adaptiveBitrate
            maxBitrate = mediaConfigs.video.bitrate.toFloat()
            // An adaptive stream starts at half the configured bitrate, e.g. 4_000_000 gives
            // 2_000_000, and the collector starts its job on connect. A fixed stream uses the full
            // value and drops any job left from earlier.
            if (adaptive) {
                bitrate.value = mediaConfigs.video.bitrate * 0.5f
            } else {
                bitrate.value = mediaConfigs.video.bitrate.toFloat()
                bitrateJob?.cancel()
                bitrateJob = null
            }

            lastStableBroadcastTime = System.currentTimeMillis()
            running = true
        }

        connectInternal(uri, mediaConfigs, connectDelay)
    }

    internal lateinit var uri: Uri
    internal lateinit var mediaConfigs: MediaConfigs
    private var connectJob: Job? = null
    /**
     * Stores the target so handleError can reconnect to it, and cancels any pending connect so
     * only the latest one runs after its delay.
     */
    private fun connectInternal(uri: Uri, mediaConfigs: MediaConfigs, connectDelay: Long) {
        this.uri = uri
        this.mediaConfigs = mediaConfigs
        stats.targetFps = mediaConfigs.video.fps
        connectJob?.cancel()
        connectJob = launch {
            delay(connectDelay)
            muxer.connect(uri)
        }
    }

    /**
     * Receives the Muxer's error, or null from the platform status callback. lastError rides on
     * every status snapshot until the next StartEvent clears it; a null error clears it at once.
     */
    internal fun handleError(error: StreamError?) {
        val totalInfo = TotalInfo(stats.stableCount, stats.sampleResetCount)
        Log.e(G_TAG, "handleAnyError: $error, totalInfo: $totalInfo")
        networkErrorRestoreTime = System.currentTimeMillis()
        resetStableDuration()
        connectJob?.cancel()
        lastError = error?.let { it to System.currentTimeMillis() }
        mediaRunner.stop()
        connectInternal(uri, mediaConfigs, CONNECT_DELAY)
    }

    private fun logNetworkErrorRate() {
        val errorCount = stats.unstableCount
        if (networkErrorActive.get()) {
            val elapsedTimeInMillis = max(System.currentTimeMillis() - networkErrorStartTime, 0L)
            // Scales the count to a per-minute rate: 3 errors over 30_000 ms give 3 / 30 * 60 = 6.
            // Under one second it reports 0 rather than divide by a tiny span.
            val networkErrorsInMin = if (elapsedTimeInMillis >= 1000L)
                (errorCount / (elapsedTimeInMillis / 1000F) * 60F)
            else 0F
            Log.w(G_TAG, "networkErrorsInMin = $networkErrorsInMin")
        }
    }

    /**
     * Runs on each device stats tick. It combines the measured fps and bitrate with the target
     * bitrate, the platform's live status (or the not-live one) and the last error.
     */
    private fun emitStatus(fps: Float, bitrate: Float, error: StreamError?) {
        val totalInfo = TotalInfo(stats.stableCount, stats.sampleResetCount)
        logNetworkErrorRate()
        val platformStatus = externalStatusHandler.liveStatus ?: externalStatusHandler.notLiveStatus
        val result = FatalError(fps, bitrate, stats.bitrate.value, platformStatus, error, totalInfo)
        eventFlow.tryEmit(result)
    }

    /**
     * Resets both input states to Enabled and derives the output before and again after
     * updateStatusReason, so the output reflects whatever states that call leaves.
     */
    fun setAudioParam(param: AudioParam) {
        with(mediaRunner.microphoneManager) {
            this.stream = param
            param.btStateCallback = btCallback

            param.primaryParam.state = ActiveStatus
            param.secondaryParam.state = ActiveStatus
            param.updateOutputState()
            updateStatusReason()
            param.updateOutputState()
        }
    }

    // Why a stream ended; Manual: the user stopped it.
    enum class DisconnectReason {
        Manual,
    }

    private fun resetStableDuration() {
        Log.w(G_TAG, "lastStableBroadcastDuration(in sec) = ${(System.currentTimeMillis() - lastStableBroadcastTime) / 1000}")
        lastStableBroadcastTime = System.currentTimeMillis()
    }

    /** The microphone (and system sound) capture of the running stream. */
    internal val audioCapture
        get() = mediaRunner.microphoneManager

    val pipeline = Pipeline()

    /** The widgets the stream's picture is made of (their classes go with the start event). */
    val scene = Scene()

    /** Where the scene's video widgets are drawn for the stream. */
    val widgetRenderer: RenderController get() = renderController

    /** The running stream as one unit, for its owner to end. */
    inner class Pipeline {
        /**
         * Ends the stream on request: no reconnect follows, the platform status poll stops, and
         * the session's length (0 if it never connected) is reported as a DisconnectedState.
         */
        fun stop() {
            // Cancelling the pending connect first keeps a delayed connect from reopening the
            // stream after the disconnect below.
            connectJob?.cancel()
            stats.running = false
            stats.bitrateJob?.cancel()
            stats.bitrateJob = null
            deviceStatsController.stop()
            mediaRunner.stop()
            muxer.disconnect()
            externalStatusHandler.streamOutput?.stop()
            externalStatusHandler.streamOutput = null
            // getAndSet reports the duration once and lets the next StartEvent emit StartedState
            // again; connected at 10_000 and stopped at 70_000 gives 60_000.
            val durationMs = if (networkErrorActive.getAndSet(false)) {
                System.currentTimeMillis() - networkErrorStartTime
            } else 0L
            eventFlow.tryEmit(DisconnectedState(durationMs))
        }
    }
}
