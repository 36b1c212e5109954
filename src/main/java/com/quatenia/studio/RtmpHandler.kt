package com.quatenia.studio

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.LongAdder

/**
 * Muxes the encoders' output into FLV tags and writes them to the RTMP client on its own looper
 * thread. Messages: 0 = an AAC buffer, 1 = an H.264 buffer (Annex B; SPS and PPS together make
 * the sequence header), 2 = send what is queued, then close, 3 = close at once. obj is the data,
 * arg1 its size and arg2 its timestamp in ms.
 */
class RtmpHandler(looper: Looper, private val callback: Callback) : Handler(looper) {

    interface Callback {
        fun onPacketsSent()
        fun onStreamAlive()
        // The connection was lost while sending.
        fun onStop()
    }

    interface EventListener {
        fun onEvent(ev: Int)
    }

    companion object {
        const val TAG = "RtmpHandler"

        private const val TAG_AUDIO = 8
        private const val TAG_VIDEO = 9
        private const val TAG_SCRIPT = 18
        private const val MAX_QUEUED = 600
    }

    val rtmp = LibRtmp()
    var listener: EventListener? = null

    val lock = Any()
    // Messages posted and not yet handled (guarded by lock).
    var framesInQueue = 0
    // Video frames posted and not yet handled (guarded by lock).
    var bufferedFrames = 0
    val frameCounter = LongAdder()

    // FLV tags waiting for the connection: audio and video.
    val packetQueue = ConcurrentLinkedQueue<FlvTag>()
    val frameQueue = ConcurrentLinkedQueue<FlvTag>()

    @Volatile
    var busy = false
    @Volatile
    var connected = false

    // Sequence headers, kept to open every new connection with them.
    private var videoConfig: ByteArray? = null
    private var audioConfig: ByteArray? = null
    private var headersSent = false
    private var keyFrameSent = false
    private var baseTimestamp = -1L
    private var lastAlive = 0L

    class FlvTag(val type: Int, val timestamp: Long, val body: ByteArray)

    /**
     * Drops the pending messages and the queued tags; the next connection starts with the
     * sequence headers and a key frame, its timestamps from zero.
     */
    fun flush() {
        // Nothing is written until the next connection is open.
        connected = false
        removeCallbacksAndMessages(null)
        packetQueue.clear()
        frameQueue.clear()
        synchronized(lock) {
            framesInQueue = 0
            bufferedFrames = 0
        }
        post {
            headersSent = false
            keyFrameSent = false
            baseTimestamp = -1L
        }
    }

    override fun handleMessage(msg: Message) {
        busy = true
        try {
            when (msg.what) {
                0 -> {
                    synchronized(lock) { framesInQueue-- }
                    muxAudio(msg.obj as ByteArray, msg.arg1, msg.arg2.toLong())
                    send()
                }
                1 -> {
                    synchronized(lock) {
                        framesInQueue--
                        bufferedFrames--
                    }
                    muxVideo(msg.obj as ByteArray, msg.arg1, msg.arg2.toLong())
                    send()
                }
                2 -> {
                    send()
                    close()
                }
                3 -> close()
            }
        } finally {
            busy = false
        }
    }

    private fun close() {
        val result = rtmp.close()
        Log.d(TAG, "Close connection result: $result")
        connected = false
        packetQueue.clear()
        frameQueue.clear()
    }

    private fun relative(timestamp: Long): Long {
        if (baseTimestamp < 0) baseTimestamp = timestamp
        return (timestamp - baseTimestamp).coerceAtLeast(0L)
    }

    private fun muxAudio(data: ByteArray, size: Int, timestamp: Long) {
        var offset = 0
        var length = size
        // An ADTS header is dropped; the first one also gives the AudioSpecificConfig.
        if (length > 7 && data[0] == 0xFF.toByte() && (data[1].toInt() and 0xF0) == 0xF0) {
            if (audioConfig == null) {
                val profile = ((data[2].toInt() and 0xC0) shr 6) + 1
                val rateIndex = (data[2].toInt() and 0x3C) shr 2
                val channels = ((data[2].toInt() and 0x01) shl 2) or ((data[3].toInt() and 0xC0) shr 6)
                audioConfig = byteArrayOf(
                    ((profile shl 3) or (rateIndex shr 1)).toByte(),
                    (((rateIndex and 1) shl 7) or (channels shl 3)).toByte()
                )
            }
            val headerSize = if ((data[1].toInt() and 0x01) == 0) 9 else 7
            offset = headerSize
            length -= headerSize
        } else if (length == 2) {
            // A two-byte buffer is the codec's AudioSpecificConfig.
            audioConfig = data.copyOf(2)
            headersSent = false
            return
        }
        // AAC, 44 kHz, 16 bit, stereo: FLV's fixed flags for AAC; then AACPacketType 1 (raw).
        val body = ByteArray(length + 2)
        body[0] = 0xAF.toByte()
        body[1] = 1
        System.arraycopy(data, offset, body, 2, length)
        packetQueue.add(FlvTag(TAG_AUDIO, relative(timestamp), body))
        trim(packetQueue)
    }

    private fun muxVideo(data: ByteArray, size: Int, timestamp: Long) {
        val nalUnits = splitNalUnits(data, size)
        val sps = nalUnits.firstOrNull { nalType(it) == 7 }
        val pps = nalUnits.firstOrNull { nalType(it) == 8 }
        if (sps != null && pps != null) {
            videoConfig = avcConfigurationRecord(sps, pps)
            headersSent = false
        }
        // Parameter sets and access unit delimiters don't go into frames.
        val frameUnits = nalUnits.filter { nalType(it) !in intArrayOf(7, 8, 9) }
        if (frameUnits.isEmpty()) return
        val keyFrame = frameUnits.any { nalType(it) == 5 }
        val body = ByteArrayOutputStream(size + 5 + frameUnits.size * 4)
        // Frame type (1 key, 2 inter) and codec 7 (AVC); AVCPacketType 1 (NALU); composition 0.
        body.write(if (keyFrame) 0x17 else 0x27)
        body.write(1)
        body.write(0)
        body.write(0)
        body.write(0)
        for (unit in frameUnits) {
            body.write(unit.size ushr 24)
            body.write(unit.size ushr 16)
            body.write(unit.size ushr 8)
            body.write(unit.size)
            body.write(unit)
        }
        frameQueue.add(FlvTag(TAG_VIDEO, relative(timestamp), body.toByteArray()))
        trim(frameQueue)
    }

    // While no connection takes them, only the latest tags are kept.
    private fun trim(queue: ConcurrentLinkedQueue<FlvTag>) {
        while (queue.size > MAX_QUEUED) queue.poll()
    }

    private fun nalType(unit: ByteArray) = if (unit.isEmpty()) -1 else unit[0].toInt() and 0x1F

    // NAL units of an Annex B buffer; a buffer without start codes is one unit.
    private fun splitNalUnits(data: ByteArray, size: Int): List<ByteArray> {
        val starts = ArrayList<Pair<Int, Int>>()
        var i = 0
        while (i + 2 < size) {
            if (data[i].toInt() == 0 && data[i + 1].toInt() == 0 && data[i + 2].toInt() == 1) {
                val codeStart = if (i > 0 && data[i - 1].toInt() == 0) i - 1 else i
                starts += codeStart to i + 3
                i += 3
            } else {
                i++
            }
        }
        if (starts.isEmpty()) return listOf(data.copyOf(size))
        return starts.mapIndexed { index, (_, from) ->
            val to = if (index + 1 < starts.size) starts[index + 1].first else size
            data.copyOfRange(from, to)
        }.filter { it.isNotEmpty() }
    }

    private fun avcConfigurationRecord(sps: ByteArray, pps: ByteArray): ByteArray {
        val out = ByteArrayOutputStream(sps.size + pps.size + 16)
        // Frame type 1 / AVC, AVCPacketType 0 (sequence header), composition time 0.
        out.write(0x17)
        out.write(0)
        out.write(0)
        out.write(0)
        out.write(0)
        // AVCDecoderConfigurationRecord: version, profile, compatibility, level, 4-byte lengths.
        out.write(1)
        out.write(sps.getOrElse(1) { 0 }.toInt())
        out.write(sps.getOrElse(2) { 0 }.toInt())
        out.write(sps.getOrElse(3) { 0 }.toInt())
        out.write(0xFF)
        out.write(0xE1)
        out.write(sps.size ushr 8)
        out.write(sps.size)
        out.write(sps)
        out.write(1)
        out.write(pps.size ushr 8)
        out.write(pps.size)
        out.write(pps)
        return out.toByteArray()
    }

    // onMetaData with what is known of the codecs.
    private fun metadata(): ByteArray {
        val out = ByteArrayOutputStream()
        val name = "onMetaData".toByteArray()
        out.write(0x02)
        out.write(name.size ushr 8)
        out.write(name.size)
        out.write(name)
        // ECMA array with three entries.
        out.write(0x08)
        out.write(byteArrayOf(0, 0, 0, 3))
        fun number(key: String, value: Double) {
            val k = key.toByteArray()
            out.write(k.size ushr 8)
            out.write(k.size)
            out.write(k)
            out.write(0x00)
            val bits = java.lang.Double.doubleToLongBits(value)
            for (shift in 56 downTo 0 step 8) out.write((bits ushr shift).toInt())
        }
        number("duration", 0.0)
        number("videocodecid", 7.0)
        number("audiocodecid", 10.0)
        out.write(byteArrayOf(0, 0, 9))
        return out.toByteArray()
    }

    private fun flvTag(tag: FlvTag): ByteArray {
        val size = tag.body.size
        val out = ByteArray(11 + size + 4)
        out[0] = tag.type.toByte()
        out[1] = (size ushr 16).toByte()
        out[2] = (size ushr 8).toByte()
        out[3] = size.toByte()
        out[4] = (tag.timestamp ushr 16).toByte()
        out[5] = (tag.timestamp ushr 8).toByte()
        out[6] = tag.timestamp.toByte()
        out[7] = (tag.timestamp ushr 24).toByte()
        System.arraycopy(tag.body, 0, out, 11, size)
        val total = 11 + size
        out[total] = (total ushr 24).toByte()
        out[total + 1] = (total ushr 16).toByte()
        out[total + 2] = (total ushr 8).toByte()
        out[total + 3] = total.toByte()
        return out
    }

    private fun write(tag: FlvTag): Boolean {
        val bytes = flvTag(tag)
        val result = rtmp.write(bytes, 0, bytes.size)
        if (result < 0) {
            Log.e(TAG, "Write error: $result")
            listener?.onEvent(result)
            // Only the first failure of a connection stops the streamer.
            if (connected) {
                connected = false
                callback.onStop()
            }
            return false
        }
        return true
    }

    // Sends the queued tags in timestamp order while connected.
    private fun send() {
        if (!connected || !rtmp.isConnected()) return
        if (!headersSent) {
            val video = videoConfig
            if (video == null) {
                // Frames can't be decoded before the sequence header: wait for it.
                frameQueue.clear()
                packetQueue.clear()
                return
            }
            if (!write(FlvTag(TAG_SCRIPT, 0, metadata()))) return
            if (!write(FlvTag(TAG_VIDEO, 0, video))) return
            audioConfig?.let { config ->
                if (!write(FlvTag(TAG_AUDIO, 0, byteArrayOf(0xAF.toByte(), 0) + config))) return
            }
            headersSent = true
            keyFrameSent = false
        }
        while (true) {
            val audio = packetQueue.peek()
            val video = frameQueue.peek()
            val next = when {
                audio == null && video == null -> break
                audio == null -> frameQueue.poll()
                video == null -> packetQueue.poll()
                audio.timestamp <= video.timestamp -> packetQueue.poll()
                else -> frameQueue.poll()
            } ?: break
            if (next.type == TAG_VIDEO) {
                // A new connection starts with a key frame.
                if (!keyFrameSent && next.body[0] != 0x17.toByte()) continue
                keyFrameSent = true
                if (!write(next)) return
                callback.onPacketsSent()
            } else {
                if (!write(next)) return
            }
        }
        val now = SystemClock.elapsedRealtime()
        if (now - lastAlive >= 1000L) {
            lastAlive = now
            callback.onStreamAlive()
        }
    }
}
