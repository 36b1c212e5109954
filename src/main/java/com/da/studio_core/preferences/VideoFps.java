/*
 * Lists two frame-rate choices, 30 and 60, each exposing its integer value.
 */
package com.da.studio_core.preferences;

public enum VideoFps {
    F_30(30),
    F_60(60);

    private final int value;

    public final int getValue() {
        return value;
    }

    VideoFps(int value) {
        this.value = value;
    }
}
