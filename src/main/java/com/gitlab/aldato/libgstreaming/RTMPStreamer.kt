/*
 * Sends encoded media over RTMP by copying each codec buffer into a byte array and posting it as a
 * message to an RtmpHandler that runs on its own high-priority HandlerThread. connect stops any
 * current session, then opens the URL on an IO coroutine and reports Started or Error. stop
 * cancels a pending connect and reports Stopped. Status goes out through a shared flow that
 * replays its latest value and starts at Stopped. The streaming flag gates PacketsSent events, and
 * together with framesInQueue it decides how stop winds the handler down.
 */
package com.gitlab.aldato.libgstreaming

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.os.HandlerThread
import android.os.Process
import android.util.Log
import com.quatenia.studio.RtmpHandler
import com.quatenia.studio.RtmpListener
import com.quatenia.studio.Streamer
import kotlinx.coroutines.flow.SharedFlow as hm0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext

class RTMPStreamer : RtmpHandler.Callback, CoroutineScope, Streamer {

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.IO

    /**
     * It is written by the connect coroutine and by stop, and read by the callbacks, so a write
     * must be visible across threads.
     */
    @Volatile
    private var streaming = false
    private val sender: RtmpHandler
    private val events: MutableSharedFlow<RtmpStatus>

    private var connectJob: Job? = null

    init {
        val rtmpThread = HandlerThread("RTMPStreamerThread", Process.THREAD_PRIORITY_URGENT_AUDIO)
        rtmpThread.start()
        sender = RtmpHandler(rtmpThread.looper, this)
        // Replay of 1 gives a late collector the current status; the unbounded buffer lets tryEmit
        // succeed without suspending.
        events = MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = Int.MAX_VALUE
        )
        events.tryEmit(RtmpStatus.Stopped)
        sender.listener = RtmpListener(this, 0)
    }

    override fun onPacketsSent() {
        if (streaming) {
            events.tryEmit(RtmpStatus.PacketsSent)
        }
    }

    override fun onStreamAlive() {
        // Reports the flag itself, so unlike onPacketsSent it also emits while stopped.
        events.tryEmit(RtmpStatus.StreamAlive(streaming))
    }

    override fun events(): hm0<RtmpStatus> =
        events

    fun stop(willConnectSoon: Boolean) {
        // Cancelling a connect in progress makes that coroutine skip both Started and Error.
        connectJob?.cancel()
        if (streaming) {
            Log.d(
                RtmpHandler.TAG,
                "Stop rtmp streamer with ${sender.framesInQueue} frames in queue, and willConnectSoon = $willConnectSoon"
            )
            // When a reconnect follows, no message is sent and the handler's queues are kept.
            if (!willConnectSoon) {
                // At 90 or more queued frames, pending messages and both queues are discarded
                // before message 3 is sent; below that only message 2 is sent.
                if (sender.framesInQueue >= 90) {
                    // Too many queued frames - drop them
                    sender.removeCallbacksAndMessages(null)
                    sender.packetQueue.clear()
                    sender.frameQueue.clear()
                    sender.sendEmptyMessage(3)
                } else {
                    sender.sendEmptyMessage(2)
                }
            }
        }
        // Runs even when nothing was streaming, so every call emits Stopped.
        streaming = false
        events.tryEmit(RtmpStatus.Stopped)
    }

    override fun sendOutputBuffer(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        // Narrows the buffer to the codec's range so the copy takes exactly info.size bytes.
        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)

        // Microseconds become milliseconds, so 1,500,000 becomes 1500.
        val presentationTimeMs = (info.presentationTimeUs / 1000).toInt()

        val data = ByteArray(info.size)
        buffer.get(data, 0, data.size)

        // Resets the position for the caller; the narrowed limit stays in place.
        buffer.position(info.offset)
        // Posted as message 0, whereas sendFrame uses 1; arg1 carries the size and arg2 the
        // timestamp.
        val message = sender.obtainMessage(0, data)
        message.arg1 = info.size
        message.arg2 = presentationTimeMs
        sender.sendMessage(message)
        synchronized(sender.lock) {
            sender.framesInQueue++
        }
    }

    override fun onStop() = stop(false)

    override fun connect(uri: Uri) {
        // Stop streamer first
        stop(true)
        connectJob = launch {
            delay(200)

            val url = uri.toString()
            sender.flush()
            // Wait until the handler is no longer busy
            while (sender.busy) {
            }
            // A positive result means the connection opened; zero or below becomes a connect Error
            // carrying that code.
            val result = sender.rtmp.open(url, 0, 0)
            Log.d(RtmpHandler.TAG, "Open connection result: $result")
            if (result > 0) {
                sender.connected = true
            }
            // If stop cancelled this job during open, neither Started nor Error is emitted.
            // A connection opened meanwhile is closed again.
            if (!isActive && result > 0) {
                sender.sendEmptyMessage(2)
            }
            if (isActive) {
                if (result > 0) {
                    streaming = true
                    events.tryEmit(RtmpStatus.Started)
                } else {
                    events.tryEmit(
                        RtmpStatus.Error(
                            true,
                            StreamFailedReason.Rtmp(
                                StreamFailedReason.Rtmp.RtmpErrorType.Connect,
                                result,
                                "connect error code: $result"
                            )
                        )
                    )
                }
            }
        }
    }

    override fun sendEncodedBuffer(byteBuffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        byteBuffer.position(info.offset)
        byteBuffer.limit(info.offset + info.size)

        val presentationTimeMs = (info.presentationTimeUs / 1000).toInt()

        val data = ByteArray(info.size)
        byteBuffer.get(data, 0, data.size)

        byteBuffer.position(info.offset)
        sendFrame(data, info.size, presentationTimeMs)
    }

    override fun flush() = sender.flush()

    override fun onEvent(ev: Int) {}

    fun sendFrame(frame: ByteArray, frameSize: Int, timestampMs: Int) {
        val message = sender.obtainMessage(1, frame)
        message.arg1 = frameSize
        message.arg2 = timestampMs
        sender.sendMessage(message)
        // Each frame raises both framesInQueue and bufferedFrames, and the counters are changed
        // under sender.lock.
        sender.frameCounter.increment()
        synchronized(sender.lock) {
            sender.framesInQueue++
            if (++sender.bufferedFrames >= 900) {
                Log.d(RtmpHandler.TAG, "Clear buffer due to large size")
                sender.bufferedFrames = sender.frameQueue.size
                sender.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, f: MediaFormat) {
        // The format comes from codec, not from the f parameter.
        val outputFormat = codec.outputFormat
        // Throws if the codec has not set csd-0 or csd-1.
        val sps = outputFormat.getByteBuffer("csd-0")!!
        val pps = outputFormat.getByteBuffer("csd-1")!!

        // Places both codec-specific buffers back to back, each read from its current position,
        // and sends them as one frame at timestamp 0.
        val csd0 = ByteArray(sps.limit() + pps.limit())
        sps[csd0, 0, sps.limit()]
        pps[csd0, sps.limit(), pps.limit()]

        sendFrame(csd0, csd0.size, 0)
    }
}
