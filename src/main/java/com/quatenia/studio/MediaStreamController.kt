/*
 * Sets up and tears down the capture and encoding pipeline for a stream. setupAudio picks audio
 * sinks by API level and whether a projection is given, derives the sample rate, and configures
 * the AAC encoder and the RTMP audio packet. It then prepares the video encoder, so it has to run
 * before streaming. stop releases the render output, stops the microphone and posts the video
 * encoder's own stop to its handler, guarded by the running flag.
 */
package com.quatenia.studio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.gitlab.aldato.libgstreaming.internal.gles.RenderDestination
import com.gitlab.aldato.libgstreaming.internal.media.EncoderSelector
import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager
import com.gitlab.aldato.libgstreaming.internal.media.audio.sink.ProjectionSink
import com.gitlab.aldato.libgstreaming.internal.media.audio.sink.VoiceSink
import com.gitlab.aldato.libgstreaming.internal.media.video.VideoEncoder
import com.pedro.rtmp.flv.audio.AudioSize

import kotlinx.coroutines.flow.MutableSharedFlow

import java.util.concurrent.ArrayBlockingQueue

class MediaStreamController(
    canvasState: CanvasState,
    private val renderDestination: ActivityBinding,
    connectChecker: RtmpConnectChecker,
) {
    val videoEncoder = VideoEncoder(connectChecker)
    private val microphoneManager =
      MicrophoneManager(canvasState, connectChecker)

    /**
     * Each call starts a new HandlerThread for the audio encoder.
     */
    fun setupAudio(musicBuildSpec: AudioStreamConfig, playMusicSheet: VideoStreamConfig, quality: Float) {
        val stream = musicBuildSpec.param
        microphoneManager.stream = stream
        stream.btStateCallback = microphoneManager.btCallback

        val sdkInt = Build.VERSION.SDK_INT
        val config = microphoneManager.config
        val voiceSource = musicBuildSpec.voiceSource

        val sampleRate: Int
        val voiceSink: AudioSourceApi
        val projectionSink: AudioSourceApi
        if (sdkInt >= Build.VERSION_CODES.Q) {
            val clientProjection = musicBuildSpec.projection
            // With a projection on Q or later, the rate comes from sampleRateFor(0) rather than
            // the voice source. Each sink falls back to a stub at the same rate if its
            // construction throws.
            if (clientProjection != null) {
                sampleRate = CryptoUtils.sampleRateFor(0)
                voiceSink = try {
                    ProjectionSink(clientProjection, sampleRate)
                } catch (e: Exception) {
                    Log.e(
                        "MicrophoneManager",
                        "ProjectionAudioSink can't be created due to: $e"
                    )
                    Log.w("MicrophoneManager", "StubAudio sink is used for ProjectionAudioSink")
                    StubAudioSink(sampleRate)
                }
                projectionSink = try {
                    VoiceSink(config, 0, sampleRate)
                } catch (e: Exception) {
                    Log.e(
                        "MicrophoneManager",
                        "VoiceAudioSink can't be created due to: $e"
                    )
                    Log.w("MicrophoneManager", "StubAudio sink is used for VoiceAudioSink")
                    StubAudioSink(sampleRate)
                }
                // The VoiceSink goes in the fourth argument and the ProjectionSink in the fifth,
                // the slots the other branches use for voice and stub.
                microphoneManager.configureSinks(false, true, stream, projectionSink, voiceSink)
            } else {
                sampleRate = CryptoUtils.sampleRateFor(voiceSource)
                microphoneManager.configureSinks(false, false, stream, VoiceSink(config, voiceSource, sampleRate), StubAudioSink(sampleRate))
            }
        } else {
            sampleRate = CryptoUtils.sampleRateFor(voiceSource)
            microphoneManager.configureSinks(true, false, stream, VoiceSink(config, voiceSource, sampleRate), StubAudioSink(sampleRate))
        }

        (microphoneManager.encoder.value as AudioEncoder).run {
            handlerThread = HandlerThread(AudioEncoder::class.java.simpleName).also { it.start() }
            handler = Handler(handlerThread!!.looper)
            Log.d("AudioEncoder", "AudioEncoder will be setup with $sampleRate rate")
            // Mono AAC-LC at the configured bitrate, and channel count 1 matches isStereo = false
            // below.
            val audioMediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1)
            audioMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            audioMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, musicBuildSpec.bitrate)
            // The max input size is twice the minimum AudioRecord buffer for mono 16-bit PCM, with
            // 48000 used when sampleRate is 0.
            audioMediaFormat.setInteger(
                MediaFormat.KEY_MAX_INPUT_SIZE,
                AudioRecord.getMinBufferSize(
                    if (sampleRate != 0) sampleRate else 48000.also {
                        Log.w("AudioConstants", "Can't define buffer for unspecified sample rate, default($it) will be used")
                    }, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
                ) * 2
            )
            audioMediaFormat.setInteger(
                MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR
            )
            val client = streamer.client
            client.commands.audioDisabled = false
            val audioPacket = client.sender.audioPacket
            audioPacket.sampleRate = sampleRate
            audioPacket.isStereo = false
            audioPacket.audioSize = AudioSize.SND_16_BIT
            val codecInfo = EncoderSelector.getSuitableEncoder().get() as MediaCodecInfo
            // canonicalName exists only from Q, so older devices log "-".
            val cname = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) codecInfo.canonicalName else "-"
            val mediaCodec = MediaCodec.createByCodecName(codecInfo.name)
            mediaCodec.configure(audioMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec = mediaCodec
            Log.d("AudioEncoder", "Chosen codec: name: ${codecInfo.name}, cname: $cname")
            encoderCallback = EncoderCallback(this)
            // The encoder queue holds at most 80 entries.
            queue = ArrayBlockingQueue(80)
        }

        playMusicSheet.run {
            // Rotation swaps the dimensions, so 1280x720 becomes prepare(720, 1280, ...). Quality
            // is truncated, so 29.97 gives 29.
            if (isRotated) videoEncoder.prepare(height, width, quality.toInt(), bitrate) else
                videoEncoder.prepare(width, height, quality.toInt(), bitrate)
        }
    }

    /**
     * Volatile so that a change made on one thread is seen by the others.
     */
    @Volatile
    var running = false
    /**
     * The extra buffer is unbounded, so emitters never suspend and tryEmit never fails.
     */
    val stateChanges = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)

    fun stop() {
        // While not running, the method only clears the flag.
        if (running) {
            try {
                // aborts the stop when the encoder has no surface yet
                videoEncoder.surface!!
                // The output is marked released before the destination is cleared, so the frame
                // source stops drawing to it.
                val target = renderDestination.destination as RenderDestination?
                if (target != null) {
                    Log.d("RenderDestination", "release")
                    (target.frameSource.output as RenderOutput).released = true
                }
                renderDestination.destination = null

                microphoneManager.stop()

                videoEncoder.apply {
                    stopped = true
                    // The encoder's own stop runs later on its handler thread, after the stopped
                    // flag is set here.
                    handler!!.post { this.stop() }
                }
            } catch (e: Exception) {
                // Any failure, including a missing surface, is logged and skips the remaining
                // steps.
                Log.e("Media", "Error on stopping: $e")
            }
        }
        // Cleared even when stopping failed, so a second call does nothing.
        running = false
    }


}
