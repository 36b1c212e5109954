/*
 * Offers two audio source choices, each pairing the integer value handed on to callers with a
 * string resource id for its display name.
 */
package com.da.studio_core.preferences;

import com.quatenia.studio.R;

public enum AudioSource {
    DEFAULT(0, R.string.audio_source_default),
    CAMCORDER(5, R.string.audio_source_camcorder);

    private final int nameResId;
    private final int value;

    AudioSource(int value, int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    public final int getNameResId() {
        return nameResId;
    }

    public final int getValue() {
        return value;
    }
}
