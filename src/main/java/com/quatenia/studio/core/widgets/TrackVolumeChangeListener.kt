package com.quatenia.studio.core.widgets

import com.google.android.material.slider.Slider

/**
 * The track's slider: a value the user sets becomes the track's volume (0 to 1). Values set from
 * code (drawing the param) are not written back.
 */
class TrackVolumeChangeListener(private val track: AudioMixerTrackLayout) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            track.audioTrackParam.volume = value
        }
    }
}
