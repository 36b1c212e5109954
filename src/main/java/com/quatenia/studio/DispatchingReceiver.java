/*
 * Routes a broadcast to its target object by kind, and the target must be of the type that kind
 * casts to. Kind 0 notifies a CaptureManager, kind 1 handles Bluetooth SCO audio state for a
 * MicrophoneManager, and any other kind hands the intent to a ComponentBuilder.
 */
package com.quatenia.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager;

public final class DispatchingReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public DispatchingReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0 -> ((CaptureManager) this.target).onBroadcastReceived();
            case 1 -> {
                Intrinsics.p(intent, "intent");

                // A missing extra also yields -1 and is logged as an error.
                int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                Log.d("MicrophoneManager", "sco state = " + scoState);

                if (scoState == -1) {
                    Log.e("MicrophoneManager", "sco state SCO_AUDIO_STATE_ERROR");
                } else if (scoState == 0) {
                    MicrophoneManager micManager = (MicrophoneManager) this.target;
                    micManager.updateDeviceName();
                    micManager.scheduleDeviceCheck();
                }
            }
            default -> ((ComponentBuilder) this.target).handleIntent(intent);
        }
    }
}
