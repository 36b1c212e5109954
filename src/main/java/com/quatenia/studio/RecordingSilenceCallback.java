/*
 * Receives audio recording configuration changes and publishes into VisibilityFlow.silenced
 * whether any active recording client is silenced by the system, logging the outcome with the
 * sink's name and the number of configurations.
 */
package com.quatenia.studio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public final class RecordingSilenceCallback extends AudioManager.AudioRecordingCallback {
    public final AudioSource2 sink;

    public RecordingSilenceCallback(AudioSource2 audioSource) {
        this.sink = audioSource;
    }

    @Override
    public final void onRecordingConfigChanged(List configs) {
        super.onRecordingConfigChanged(configs);

        // isClientSilenced exists only from API 29, so older versions log and publish nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            boolean isMuted;
            AudioRecordingConfiguration config;
            if (configs == null) {
                isMuted = false;
            } else {
                Iterator<AudioRecordingConfiguration> it = configs.iterator();
                // The loop stops at the first silenced configuration and leaves config null when
                // none is found, so isMuted is true when at least one client is silenced; a null
                // list counts as not silenced.
                while (true) {
                    if (!it.hasNext()) {
                        config = null;
                        break;
                    } else {
                        config = it.next();
                        AudioRecordingConfiguration r = config;
                        if (r.isClientSilenced()) {
                            break;
                        }
                    }
                }
                isMuted = config != null;
            }
            Log.d("AudioSink", sink.name + " is silenced mode: " + isMuted + ", count: " + (configs != null ? Integer.valueOf(configs.size()) : null));
            VisibilityFlow.silenced.setValue(isMuted);
        }
    }
}
