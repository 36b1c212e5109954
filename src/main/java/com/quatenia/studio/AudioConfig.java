/*
 * Immutable value holder for audio capture settings: a voice source, an optional MediaProjection,
 * a bitrate and an AudioParam, with equality, hashing and text built from all four fields.
 */
package com.quatenia.studio;

import android.media.projection.MediaProjection;

public final class AudioConfig {
    public final int bitrate;
    public final com.gitlab.aldato.libgstreaming.AudioParam param;
    public final MediaProjection projection;
    public final int voiceSource;

    /**
     * Rejects a null param, but projection may be null.
     */
    public AudioConfig(int voiceSource, MediaProjection mediaProjection, int bitrate, com.gitlab.aldato.libgstreaming.AudioParam audioParam) {
        Intrinsics.checkNotNullParameter(audioParam, "param");
        this.voiceSource = voiceSource;
        this.projection = mediaProjection;
        this.bitrate = bitrate;
        this.param = audioParam;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioConfig)) {
            return false;
        }
        AudioConfig audioConfig = (AudioConfig) obj;
        // Projection is compared with a null-aware equality, so two configs that both have no
        // projection still match.
        return this.voiceSource == audioConfig.voiceSource && Intrinsics.areEqual(this.projection, audioConfig.projection) && this.bitrate == audioConfig.bitrate && Intrinsics.areEqual(this.param, audioConfig.param);
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.voiceSource) * 31;
        MediaProjection mediaProjection = this.projection;
        // The result expands to ((voiceSource*31 + projectionHash)*31 + bitrate)*31 +
        // param.hashCode(). A null projection counts as 0, so voiceSource 1, bitrate 2 and no
        // projection give 963*31 = 29853 plus the param hash.
        int hashIntMix = (Integer.hashCode(this.bitrate) + (result + (mediaProjection == null ? 0 : mediaProjection.hashCode())) * 31) * 31;
        return this.param.hashCode() + hashIntMix;
    }

    @Override
    public final String toString() {
        return "Audio(voiceSource=" + this.voiceSource + ", projection=" + this.projection + ", bitrate=" + this.bitrate + ", param=" + this.param + ')';
    }
}
