package com.quatenia.studio.core.widgets

import android.view.View
import android.widget.Checkable

/**
 * The track's text button (a CheckedTextTextView, which toggles itself before its listener
 * runs): checked mutes the track, unchecked brings its volume back. The track is then drawn again
 * from its param.
 */
class TrackMuteClickListener(private val track: AudioMixerTrackLayout) : View.OnClickListener {

    override fun onClick(view: View) {
        val param = track.audioTrackParam
        param.muted = (view as Checkable).isChecked
        // Assigning the param redraws the slider at the param's effective volume.
        track.audioTrackParam = param
    }
}
