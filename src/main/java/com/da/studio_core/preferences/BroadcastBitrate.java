/*
 * Lists ten broadcast bitrates in ascending order; the two threshold checks compare against other
 * constants' figures.
 */
package com.da.studio_core.preferences;

public enum BroadcastBitrate {
    KBPS1000(1_000),
    KBPS2000(2_000),
    KBPS3000(3_000),
    KBPS4500(4_500),
    KBPS6000(6_000),
    KBPS9000(9_000),
    KBPS12000(12_000),
    KBPS15000(15_000),
    KBPS20000(20_000),
    KBPS30000(30_000);


    private final int bitrate;

    public final int getBitrate() {
        return bitrate;
    }

    /**
     * True from KBPS9000 upward, so KBPS6000 gives false and KBPS9000 gives true.
     */
    public final boolean isHighBitrate() {
        return bitrate >= BroadcastBitrate.KBPS9000.getBitrate();
    }

    /**
     * Strict comparison: KBPS15000 passes, while KBPS20000 and KBPS30000 do not.
     */
    public final boolean isBelowLimit() {
        return bitrate < BroadcastBitrate.KBPS20000.getBitrate();
    }

    BroadcastBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public final int getBitrateBytes() {
        return getBitrate() * 1024;
    }
}
