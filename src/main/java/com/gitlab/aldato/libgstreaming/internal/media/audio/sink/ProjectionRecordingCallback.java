package com.gitlab.aldato.libgstreaming.internal.media.audio.sink;

import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;

import com.quatenia.studio.AudioBuilderConfigurer;

/**
 * Makes a projection sink record what other apps play (media, games and untagged audio) through
 * the media projection; playback capture needs API 29.
 */
public final class ProjectionRecordingCallback implements AudioBuilderConfigurer {
    public final MediaProjection mediaProjection;

    public ProjectionRecordingCallback(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    @Override
    public void configure(AudioRecord.Builder builder) {
        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();
        builder.setAudioPlaybackCaptureConfig(config);
    }
}
