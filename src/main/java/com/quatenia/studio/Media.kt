/*
 * Holds the microphone manager and video encoder for one run at a time, guarded by the volatile
 * running flag. start sets the flag, stop clears it and setBitrate checks it. start prepares audio
 * first and then video, and reports a failure of either to the muxer as an encoder error. stop
 * hands the video codec's teardown to the encoder's handler thread rather than doing it on the
 * caller's thread.
 */
package com.quatenia.studio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.gitlab.aldato.libgstreaming.StreamingContext
import com.gitlab.aldato.libgstreaming.internal.media.EncoderSelector
import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager
import com.gitlab.aldato.libgstreaming.internal.media.audio.sink.ProjectionSink
import com.gitlab.aldato.libgstreaming.internal.media.audio.sink.VoiceSink
import com.gitlab.aldato.libgstreaming.internal.media.video.VideoEncoder

/**
 * Runs the media side of a broadcast: the microphone (and system sound) into the AAC encoder,
 * the rendered scene into the H.264 encoder, both delivering to the muxer. start runs once the
 * connection is up, stop when it goes down.
 */
class Media(
    appContext: StreamingContext,
    private val renderController: RenderController,
    private val muxer: Muxer,
) {
    internal val microphoneManager = MicrophoneManager(appContext, muxer)
    val videoEncoder = VideoEncoder(muxer)

    @Volatile
    var running = false

    fun start(audio: AudioConfig, video: VideoConfig, bitrate: Float) {
        // A second start first tears down the running pipeline, so the earlier call's encoders and
        // threads are released before new ones are made.
        if (running) stop()
        running = true
        // A failing encoder is reported as the stream's error.
        try {
            startAudio(audio)
        } catch (e: Exception) {
            Log.e("Media", "Audio error on starting: $e")
            muxer.onEncoderError(AudioEncoderError(e))
            // An audio failure returns before startVideo, so no video encoder is started and no
            // render output is attached.
            return
        }
        try {
            startVideo(video, bitrate)
        } catch (e: Exception) {
            Log.e("Media", "Video error on starting: $e")
            muxer.onEncoderError(VideoEncoderError(e))
        }
    }

    private fun startAudio(audio: AudioConfig) {
        val param = audio.param
        microphoneManager.stream = param
        param.btStateCallback = microphoneManager.btCallback
        val config = microphoneManager.config
        val projection = audio.projection
        // Playback capture needs Android 10 (API 29), so below it system sound is always silence,
        // even with a projection.
        val belowQ = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        // A source that can't be opened is replaced by silence, so the stream still starts.
        val micSink: AudioSourceApi = try {
            VoiceSink(config, audio.voiceSource, SAMPLE_RATE)
        } catch (e: Exception) {
            Log.e("MicrophoneManager", "VoiceAudioSink can't be created due to: $e")
            SilentSink(SAMPLE_RATE)
        }
        val sysSink: AudioSourceApi = if (!belowQ && projection != null) {
            try {
                ProjectionSink(projection, SAMPLE_RATE)
            } catch (e: Exception) {
                Log.e("MicrophoneManager", "ProjectionAudioSink can't be created due to: $e")
                SilentSink(SAMPLE_RATE)
            }
        } else {
            SilentSink(SAMPLE_RATE)
        }
        microphoneManager.configureSinks(belowQ, projection != null, param, micSink, sysSink)

        microphoneManager.encoder.value.run {
            // Each start makes a fresh handler thread named after the AudioEncoder class, with a
            // handler on its looper.
            handlerThread = HandlerThread(AudioEncoder::class.java.simpleName).also { it.start() }
            handler = Handler(handlerThread!!.looper)
            // Mono AAC-LC at 44100 Hz, at the bitrate taken from the audio config.
            val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1)
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            format.setInteger(MediaFormat.KEY_BIT_RATE, audio.bitrate)
            // The input limit is twice the platform's minimum AudioRecord buffer for 16-bit mono
            // at the same rate. For example, a minimum of 3584 bytes gives 7168.
            format.setInteger(
                MediaFormat.KEY_MAX_INPUT_SIZE,
                AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2
            )
            val codecInfo = EncoderSelector.getSuitableEncoder().first as MediaCodecInfo
            val mediaCodec = MediaCodec.createByCodecName(codecInfo.name)
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec = mediaCodec
            // The queue is emptied before the new callback is set, so the new codec carries
            // nothing over from an earlier configuration.
            queue.clear()
            callback = EncoderCallback(this)
        }
        microphoneManager.startEncoder { codec -> Log.d("AudioEncoder", "Output format: ${codec.outputFormat}") }
    }

    private fun startVideo(video: VideoConfig, bitrate: Float) {
        // The float bitrate is truncated toward zero, so 2500000.9 becomes 2500000.
        videoEncoder.prepare(video.width, video.height, bitrate.toInt(), video.fps)
        val codec = videoEncoder.codec
        videoEncoder.stopped = false
        // The callback is set before start, and its events arrive on the video encoder's handler.
        codec.setCallback(videoEncoder.encoderCallback, videoEncoder.handler)
        codec.start()
        // The scene is attached only after the codec has started, drawing into the encoder's input
        // surface at the encoder's size.
        renderController.attachOutput(videoEncoder.inputSurface, videoEncoder.size)
    }

    // The adaptive bitrate, applied to the running video encoder.
    fun setBitrate(bitrate: Float) {
        // Nothing is applied before an encoder exists or while stopped.
        val codec = videoEncoder.codec ?: return
        if (!running) return
        try {
            // The new rate takes effect on the running codec without restarting it, truncated the
            // same way as in startVideo.
            codec.setParameters(Bundle().apply { putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate.toInt()) })
        } catch (e: IllegalStateException) {
            // A codec that is already stopped or released throws IllegalStateException; the change
            // is dropped and the stream goes on.
            Log.w("Media", "Bitrate not applied: $e")
        }
    }

    /**
     * Any exception is only logged; running is cleared in every case.
     */
    fun stop() {
        if (running) {
            try {
                // The render output is detached first, so the renderer no longer draws into the
                // input surface by the time it is released below.
                renderController.releaseOutput()
                microphoneManager.stop()
                videoEncoder.apply {
                    stopped = true
                    // Codec and thread are captured now, so the posted block acts on this run's
                    // objects even if a later start replaces them.
                    val codec = codec
                    val thread = handlerThread
                    handler?.post {
                        if (codec != null) {
                            stopCodec(codec)
                            releaseCodec(codec)
                        }
                        inputSurface?.release()
                        // quitSafely lets messages already queued run before the looper ends.
                        thread?.quitSafely()
                    }
                }
            } catch (e: Exception) {
                Log.e("Media", "Error on stopping: $e")
            }
        }
        running = false
    }

    companion object {
        /**
         * This one rate is shared by both audio sinks, the AAC format and the input-size
         * calculation.
         */
        private const val SAMPLE_RATE = 44100
    }
}
