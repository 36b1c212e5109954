/*
 * Audio source that, on API 29 and later, registers its recording callback on the app's main
 * executor before the base start runs.
 */
package com.gitlab.aldato.libgstreaming.internal.media.audio.sink;

import android.os.Build;
import android.util.Log;

import com.quatenia.studio.AudioSource2;
import com.gitlab.aldato.libgstreaming.StreamingContext;

import java.util.concurrent.Executor;

public final class VoiceSink extends AudioSource2 {
    public final StreamingContext gStreamingContext;

    public VoiceSink(StreamingContext gStreamingContext, final int i, int i2) {
        // i labels the sink and goes to VoiceRecordingCallback; i2 goes to the base constructor.
        super("VoiceSink(" + i + ")", i2, new VoiceRecordingCallback(i));
        this.gStreamingContext = gStreamingContext;
    }

    @Override
    public final void start() {
        int i = Build.VERSION.SDK_INT;
        // registerAudioRecordingCallback exists only from API 29, so older devices go straight to
        // super.start(). Otherwise the callback runs on the main thread, and isRunning is set
        // before the base start.
        if (i >= 29) {
            Executor mainExecutor = this.gStreamingContext.androidContext.getMainExecutor();
            if (i >= 29) {
                Log.d("AudioSink", this.name + " register AudioRecordingCallback");
                this.audioRecord.registerAudioRecordingCallback(mainExecutor, this.recordingCallback);
                this.isRunning = true;
            }
        }
        super.start();
    }
}
