package com.gitlab.aldato.libgstreaming.internal.media.audio.sink;

import android.media.AudioRecord;

import com.quatenia.studio.AudioBuilderConfigurer;

/**
 * Makes a voice sink record from one microphone source (a MediaRecorder.AudioSource value).
 */
public final class VoiceRecordingCallback implements AudioBuilderConfigurer {
    public final int audioSource;

    public VoiceRecordingCallback(int audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    public void configure(AudioRecord.Builder builder) {
        builder.setAudioSource(audioSource);
    }
}
