/*
 * Maps four broadcast resolutions to fixed Android Size values, width before height, so P720
 * returns 1280 by 720.
 */
package com.da.studio_core.preferences;

import android.util.Size;

public enum BroadcastResolution {
    P360(new Size(640, 360)),
    P480(new Size(854, 480)),
    P720(new Size(1280, 720)),
    P1080(new Size(1920, 1080));

    private final Size value;

    BroadcastResolution(Size value) {
        this.value = value;
    }

    public final Size getSize() {
        return this.value;
    }
}
