package com.quatenia.studio

import android.content.Context
import android.net.Uri
import android.view.Surface
import com.gitlab.aldato.libgstreaming.GStreaming
import com.gitlab.aldato.libgstreaming.SceneWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A broadcast service's stream, on GStreaming: where it goes (set by updateOutputSize), the network
 * output that streams to it, the widgets mixed into the picture, the preview surface, and whether
 * the broadcast runs. The services in connections hear when the output may start.
 */
class Broadcaster(context: Context) {

    private val gStreaming = GStreaming(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var outputUri: Uri? = null

    val connections = HashMap<Class<*>, BroadcastConnection>()
    val streamStatus = StreamRunState()
    val renderer = Renderer()
    val videoMixer = VideoMixer()
    val networkOutput = NetworkOutput()

    /** The stream's statuses: started on connecting, then its figures while it runs. */
    val statusFlow: Flow<AbstractPlaceholder>
        get() = gStreaming.statusFlow

    init {
        // A status that carries a failure reason is the network output's failure.
        scope.launch {
            gStreaming.statusFlow.collect { status ->
                val reason = (status as? FatalError)?.lastReason
                if (reason != null && networkOutput.isStarted) {
                    networkOutput.stateListener?.invoke(reason)
                }
            }
        }
    }

    /** The RTMP address (ingest and key) the next output streams to. */
    fun updateOutputSize(uri: Uri) {
        outputUri = uri
    }

    /** The output's address is set: the connected services may start the output now. */
    fun connect() {
        connections.values.toList().forEach { it.onConnected() }
    }

    fun disconnect() {
        if (networkOutput.isStarted) networkOutput.stop()
    }

    fun isActive(): Boolean = scope.isActive

    /** Stops watching the stream's statuses. */
    fun stop() {
        scope.cancel()
    }

    /** Ends a stream still running; the broadcaster is not used again. */
    fun release() {
        disconnect()
        connections.clear()
    }

    /** Whether a broadcast runs; stop marks it ended before its output is closed. */
    class StreamRunState {
        var running = false

        fun stop() {
            running = false
        }
    }

    /** The surface the camera picture is previewed on. */
    class Renderer {
        var surface: Surface? = null
            private set

        fun setSurface(surface: Surface?) {
            this.surface = surface
        }
    }

    /** The widgets drawn over the picture, and the picture's frame rate. */
    class VideoMixer {
        val settings = Settings()
        val widgets = mutableListOf<SceneWidget>()

        fun addWidget(widget: SceneWidget) {
            widgets.add(widget)
        }

        fun removeWidget(widget: SceneWidget) {
            widgets.remove(widget)
        }

        class Settings {
            var fps = 30
        }
    }

    /** The stream to the RTMP address, with its audio and video settings. */
    inner class NetworkOutput {
        var isStarted = false
            private set
        var stateListener: ((AbstractComponent) -> Unit)? = null
            private set

        /** Throws when no address was set by updateOutputSize. */
        fun start(audio: AudioConfig, video: VideoConfig) {
            val uri = checkNotNull(outputUri) { "No output address" }
            gStreaming.start(uri, MediaConfigs(audio, video))
            isStarted = true
            streamStatus.running = true
        }

        fun setStateListener(listener: (AbstractComponent) -> Unit) {
            stateListener = listener
        }

        fun stop() {
            gStreaming.pipeline.stop()
            isStarted = false
        }
    }
}
