package com.quatenia.studio.core.component.service

import android.media.projection.MediaProjection
import com.quatenia.studio.AudioConfig
import com.quatenia.studio.MediaConfigs
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts only while a broadcast is set. A null projection is passed into the audio format as it
 * is.
 */
class ProjectionCollector(private val controller: GStreamingController): FlowCollector<MediaProjection?> {
    override suspend fun emit(value: MediaProjection?) {
        if (controller.broadcast != null) {
            // Rebuild the audio config around the new projection and restart the stream
            val gStreaming = controller.gStreaming
            gStreaming.audioCapture.stop()
            gStreaming.pipeline.stop()
            val configs = gStreaming.mediaConfigs
            val audio = configs.audio
            // Only the audio format gets the new projection. The voice source, bitrate, param and
            // video config are kept.
            val newConfigs = MediaConfigs(
                AudioConfig(audio.voiceSource, value, audio.bitrate, audio.param),
                configs.video
            )
            gStreaming.mediaConfigs = newConfigs
            gStreaming.start(gStreaming.uri, newConfigs, 2000L)
        }
    }
}
