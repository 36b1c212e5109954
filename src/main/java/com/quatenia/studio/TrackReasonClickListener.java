/*
 * Click handler for an audio mixer track that passes the stored status reason to the track's
 * show-reason callback only when the action is not allowed; clicks on allowed tracks do nothing.
 */
package com.quatenia.studio;

import android.view.View;

import com.quatenia.studio.core.widgets.AudioMixerTrackLayout;
import com.gitlab.aldato.libgstreaming.AudioTrackParam;

public final class TrackReasonClickListener implements View.OnClickListener
{
    public final boolean allowed;
    public final AudioMixerTrackLayout track;
    public final AudioTrackParam.Status.Reason reason;

    public TrackReasonClickListener(final boolean allowed, final AudioMixerTrackLayout track, final AudioTrackParam.Status.Reason reason) {
        this.allowed = allowed;
        this.track = track;
        this.reason = reason;
    }

    @Override
    public final void onClick(final View view) {
        if (!this.allowed) {
            this.track.getOnShowReason().invoke(this.reason);
        }
    }
}
