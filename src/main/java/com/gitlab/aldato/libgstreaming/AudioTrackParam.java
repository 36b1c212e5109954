/*
 * Stores an audio track's gain, hidden flag and status, and notifies onChangeCb from its setters.
 */
package com.gitlab.aldato.libgstreaming;

import com.quatenia.studio.ActiveStatus;
import com.quatenia.studio.Function1;
import com.quatenia.studio.ReasonStatus;
import com.quatenia.studio.TrackStatus;

public final class AudioTrackParam {
    public volatile float alpha;
    public TrackStatus state = ActiveStatus.INSTANCE;
    public volatile boolean hidden = false;

    public final Function1 onChangeCb = AudioTrackParam$onChangeCb$1.INSTANCE;

    public AudioTrackParam() {
        this.alpha = 1.0f;
    }

    // Hidden tracks and tracks in a ReasonStatus state are silent.
    public final float effectiveAlpha() {
        return (this.hidden || (this.state instanceof ReasonStatus)) ? 0.0f : this.alpha;
    }

    /**
     * Each setter writes the field before invoking onChangeCb with this track, so the callback
     * reads the new value; assigning state directly notifies nothing.
     */
    public final void setHidden(boolean z) {
        this.hidden = z;
        ((AudioTrackParam$onChangeCb$1) this.onChangeCb).invoke(this);
    }

    public final void setAlpha(float f2) {
        this.alpha = f2;
        ((AudioTrackParam$onChangeCb$1) this.onChangeCb).invoke(this);
    }
}
