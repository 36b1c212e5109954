package com.quatenia.studio

import com.gitlab.aldato.libgstreaming.AudioParam
import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager

/**
 * Mixes the microphone and the system sound into one PCM stream for the audio encoder, each at
 * the volume its track in audioParam has, then at the output track's volume. Runs on the
 * manager's handler: each run mixes one buffer and posts the next while running.
 */
internal class AudioMuxer(val manager: MicrophoneManager) : Runnable {
    var micSink: AudioSourceApi = SilentSink(48000)
    var sysSink: AudioSourceApi = SilentSink(48000)
    var audioParam: AudioParam? = null
    @Volatile
    var isRunning = false
    // Samples mixed from each source since it started.
    var micTimestamp = 0L
    var sysTimestamp = 0L

    override fun run() {
        if (!isRunning) {
            isRunning = true
            micSink.start()
            sysSink.start()
        }
        val mic = micSink.read()
        val sys = sysSink.read()
        micTimestamp += mic.size
        sysTimestamp += sys.size
        val param = audioParam
        val micVolume = param?.primaryParam?.effectiveVolume ?: 1f
        val sysVolume = param?.secondaryParam?.effectiveVolume ?: 1f
        val outVolume = param?.outputParam?.effectiveVolume ?: 1f
        val size = maxOf(mic.size, sys.size)
        val mixed = ShortArray(size)
        for (i in 0 until size) {
            val a = if (i < mic.size) mic[i] * micVolume else 0f
            val b = if (i < sys.size) sys[i] * sysVolume else 0f
            mixed[i] = ((a + b) * outVolume).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
        val encoder = manager.encoder.value
        // A full queue drops the oldest buffer, so the encoder gets the latest sound.
        if (!encoder.queue.offer(mixed)) {
            encoder.queue.poll()
            encoder.queue.offer(mixed)
        }
        encoder.codec?.let { encoder.callback?.feed(it) }
        if (isRunning) {
            // With two silent sources nothing paces the loop: wait for one buffer's duration.
            val rate = micSink.sampleRate.takeIf { it > 0 } ?: 48000
            val delay = if (micSink is SilentSink && sysSink is SilentSink) size * 1000L / rate else 0L
            manager.handler.postDelayed(this, delay)
        }
    }
}
