/*
 * Immutable pairing of an audio and a video configuration with value equality. equals compares
 * both parts through Intrinsics.areEqual, which tolerates nulls. hashCode is video hash plus audio
 * hash times 31 and calls hashCode on both parts, so hashing needs both to be non-null.
 */
package com.quatenia.studio;

public final class MediaConfigs {
    public final AudioConfig audio;
    public final VideoConfig video;

    public MediaConfigs(final AudioConfig audio, final VideoConfig video) {
        this.audio = audio;
        this.video = video;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaConfigs)) {
            return false;
        }

        final AudioConfig audio = ((MediaConfigs)o).audio;
        if (!Intrinsics.areEqual(this.audio, audio)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.video, ((MediaConfigs)o).video)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.video.hashCode() + this.audio.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "MediaConfigs(audio=" + this.audio + ", video=" + this.video + ')';
    }
}
