/*
 * Reacts to a Bluetooth profile proxy becoming available by finding the first connected device and
 * publishing its display name into the microphone's audio stream state flow. Control comes in
 * through onServiceConnected, reads the shared MicrophoneManager passed at construction, and
 * writes to that manager's stream and profileRequested field. The proxy is closed at the end of
 * every connection callback, whether or not a device was found.
 */
package com.quatenia.studio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.gitlab.aldato.libgstreaming.AudioParam;
import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager;

import java.util.Iterator;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class BluetoothHeadsetListener implements BluetoothProfile.ServiceListener {

    /**
     * Shared with the caller; its stream receives the device name and its profileRequested flag is
     * reset here.
     */
    public final MicrophoneManager microphone;

    public BluetoothHeadsetListener(MicrophoneManager microphone) {
        this.microphone = microphone;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        // Walks the proxy's connected devices in the order the proxy returns them.
        Iterator<BluetoothDevice> iterator = proxy.getConnectedDevices().iterator();

        // Reports the first connected device only
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            // Skips any device whose reported connection state is not 2, so only devices in that
            // state can be published.
            if (proxy.getConnectionState(device) != 2) {
                continue;
            }

            Log.d("MicrophoneManager", "BT device headset = " + device.getName());
            String name = device.getName();
            Intrinsics.checkNotNullExpressionValue(name, "device.name");
            microphone.getClass();
            // When the device name equals this phone's own model name, it is replaced by the fixed
            // label "BT Headset".
            if (Intrinsics.areEqual(name, Build.MODEL)) {
                name = "BT Headset";
            }

            // The name is published only when both the stream and its flow exist; otherwise the
            // device is still consumed and the loop stops.
            AudioParam stream = microphone.stream;
            if (stream != null) {
                MutableStateFlow btStateFlow = stream.btStateFlow;
                if (btStateFlow != null) {
                    btStateFlow.setValue(name);
                }
            }
            break;
        }

        // Runs whether or not a matching device was found, so the proxy is released after each
        // callback.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.closeProfileProxy(profile, proxy);
        microphone.profileRequested = false;
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
