/*
 * Four quarter-turn rotations whose getValue returns an index 0 to 3, not degrees: ROTATION_90
 * gives 1, ROTATION_270 gives 3.
 */
package com.gitlab.aldato.libgstreaming;

import android.graphics.PointF;

public enum Rotation {
    ROTATION_0(0),
    ROTATION_90(1),
    ROTATION_180(2),
    ROTATION_270(3);

    private final int value;

    private PointF tempPointF;

    private Rotation(int i2) {
        this.value = i2;
        this.tempPointF = new PointF();
    }

    public final int getValue() {
        return this.value;
    }
}
