package com.quatenia.studio.features.broadcast.screen

import android.view.View
import android.widget.TextView
import com.quatenia.studio.R
import com.gitlab.aldato.libgstreaming.AudioParam

/**
 * The mixer's microphone selector: switches between the Bluetooth headset and the device's own
 * microphone (the headset is used while the param is enabled), tells the stream's microphone to
 * switch, and shows the microphone now in use.
 */
fun AudioParam.toggleInternalMic(btSourceImage: View, micSourceSelector: TextView) {
    enabled = !enabled
    btStateCallback(enabled)
    val headset = btStateFlow.value
    if (isReady() && headset != null) {
        btSourceImage.visibility = View.VISIBLE
        micSourceSelector.text = headset
    } else {
        btSourceImage.visibility = View.GONE
        micSourceSelector.setText(R.string.device_mic_name_short)
    }
}
