/*
 * Lists six audio bitrate choices, each holding a kilobit figure and a recommended flag; only
 * KBPS_128 carries the flag.
 */
package com.da.studio_core.preferences;

public enum AudioBitrate {
    KBPS_256(256, false),
    KBPS_192(192, false),
    KBPS_152(152, false),
    KBPS_128(128, true),
    KBPS_96(96, false),
    KBPS_64(64, false);

    AudioBitrate(int value, boolean isRecommended) {
        this.value = value;
        this.isRecommended = isRecommended;
    }

    public final boolean isRecommended() {
        return isRecommended;
    }

    private final int value;

    private final boolean isRecommended;

    public final int getValue() {
        return this.value;
    }

    /**
     * Multiplies by 1024 rather than 1000, so KBPS_128 yields 131072.
     */
    public final int getScaledValue() {
        return getValue() * 1024;
    }
}
