package com.quatenia.studio

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import com.gitlab.aldato.libgstreaming.RTMPStreamer
import com.gitlab.aldato.libgstreaming.RtmpStatus
import com.gitlab.aldato.libgstreaming.StreamFailedReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext

/**
 * Takes the encoders' output to the RTMP streamer (which muxes it into FLV) and turns the
 * streamer's status into GStreaming's events. A connection that stops without being asked to
 * is reported as an error, so GStreaming reconnects.
 */
class Muxer : RtmpConnectChecker, CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    val streamer = RTMPStreamer()

    private val eventFlow = MutableSharedFlow<GStreamingEvent>(extraBufferCapacity = Int.MAX_VALUE)
    val events: SharedFlow<GStreamingEvent> = eventFlow

    @Volatile
    private var live = false

    init {
        launch {
            streamer.events().collect { status ->
                when (status) {
                    RtmpStatus.Started -> {
                        live = true
                        eventFlow.emit(StartEvent)
                    }
                    is RtmpStatus.Error -> {
                        live = false
                        eventFlow.emit(ErrorEvent(status.reason))
                    }
                    RtmpStatus.Stopped -> if (live) {
                        live = false
                        eventFlow.emit(
                            ErrorEvent(
                                StreamFailedReason.Rtmp(
                                    StreamFailedReason.Rtmp.RtmpErrorType.Send,
                                    LibRtmp.ERROR_CONNECTION_LOST,
                                    "connection lost"
                                )
                            )
                        )
                    }
                    RtmpStatus.PacketsSent -> eventFlow.emit(SampleEvent(false))
                    is RtmpStatus.StreamAlive -> eventFlow.emit(OtherEvent)
                }
            }
        }
    }

    // Opens a new connection; the old one is dropped without an error.
    fun connect(uri: Uri) {
        live = false
        streamer.connect(uri)
    }

    override fun onAudioBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        streamer.sendOutputBuffer(buffer, info)
    }

    override fun onVideoBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        streamer.sendEncodedBuffer(buffer, info)
    }

    override fun onVideoFormatChanged(codec: MediaCodec, format: MediaFormat) {
        streamer.onOutputFormatChanged(codec, format)
    }

    override fun onEncoderError(error: AbstractComponent) {
        eventFlow.tryEmit(ErrorEvent(error))
    }

    // Closes the connection on request: its stop is not reported as an error.
    fun disconnect() {
        live = false
        streamer.stop(false)
    }
}
