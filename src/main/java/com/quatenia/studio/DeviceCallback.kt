package com.quatenia.studio

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import com.gitlab.aldato.libgstreaming.internal.media.audio.MicrophoneManager

/**
 * Re-checks the audio devices (a Bluetooth headset coming or going) when inputs change.
 */
internal class DeviceCallback(private val manager: MicrophoneManager) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
        manager.scheduleDeviceCheck()
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
        manager.scheduleDeviceCheck()
    }
}
