package com.quatenia.studio

import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log
import com.gitlab.aldato.libgstreaming.internal.media.video.VideoEncoder

/**
 * The asynchronous MediaCodec callback of an encoder: feeds the audio encoder's queued PCM into
 * the codec and hands every encoded buffer to the encoder's connectChecker. listener is told
 * when the output format is known.
 */
class EncoderCallback(private val encoder: BaseEncoder) : MediaCodec.Callback() {
    var listener: ((MediaCodec) -> Unit)? = null

    private val target: RtmpConnectChecker
        get() = when (encoder) {
            is VideoEncoder -> encoder.context
            is AudioEncoder -> encoder.manager.connectChecker
            else -> throw IllegalStateException("Unknown encoder ${encoder.mediaType}")
        }

    // Presentation time of the next audio input, in microseconds.
    private var audioPtsUs = -1L

    // Input buffers the codec offered while no PCM was queued.
    private val freeInputs = ArrayDeque<Int>()

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        if (encoder !is AudioEncoder) return
        freeInputs.addLast(index)
        feed(codec)
    }

    /**
     * Fills the offered input buffers with the queued PCM. Runs on the audio handler's thread,
     * after each mixed buffer and each offered input buffer.
     */
    fun feed(codec: MediaCodec) {
        val audio = encoder as? AudioEncoder ?: return
        try {
            while (!audio.isStopped && freeInputs.isNotEmpty()) {
                val pcm = audio.queue.poll() ?: return
                val index = freeInputs.removeFirst()
                val input = codec.getInputBuffer(index) ?: continue
                input.clear()
                val count = minOf(pcm.size, input.remaining() / 2)
                input.asShortBuffer().put(pcm, 0, count)
                val rate = audio.manager.audioMuxer.value.micSink.sampleRate.takeIf { it > 0 } ?: 48000
                if (audioPtsUs < 0) audioPtsUs = System.nanoTime() / 1000
                codec.queueInputBuffer(index, 0, count * 2, audioPtsUs, 0)
                audioPtsUs += count * 1_000_000L / rate
            }
        } catch (e: Throwable) {
            BaseEncoder.reportError(encoder, e) { error -> target.onEncoderError(error as AbstractComponent) }
        }
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        try {
            val output = codec.getOutputBuffer(index)
            if (output != null && info.size > 0 && !encoder.stopped) {
                if (encoder is VideoEncoder) {
                    // The parameter sets come with the format change.
                    if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                        target.onVideoBuffer(output, info)
                    }
                } else {
                    target.onAudioBuffer(output, info)
                }
            }
            codec.releaseOutputBuffer(index, false)
        } catch (e: Throwable) {
            BaseEncoder.reportError(encoder, e) { error -> target.onEncoderError(error as AbstractComponent) }
        }
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        encoder.onCodecError(codec, e)
        BaseEncoder.reportError(encoder, e) { error -> target.onEncoderError(error as AbstractComponent) }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        Log.d("Encoder(${encoder.mediaType})", "Output format: $format")
        if (encoder is VideoEncoder) {
            target.onVideoFormatChanged(codec, format)
        }
        listener?.invoke(codec)
    }
}
