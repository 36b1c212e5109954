/*
 * Fills one static int table at class load time, keyed by ordinal for switch statements.
 */
package com.quatenia.studio;

import android.widget.ImageView;

import coil.decode.DataSource;

// Ordinal lookup tables for switches over enum values.
public abstract class ScaleTypeMappings {
    public static final int[] $SwitchMap$coil$decode$DataSource;

    static {
        // Indices 0 to 3 are written directly, so DataSource needs at least four constants or
        // class initialization fails.
        int[] dataSourceMap = new int[DataSource.values().length];
        dataSourceMap[0] = 1;
        dataSourceMap[1] = 2;
        dataSourceMap[2] = 3;
        dataSourceMap[3] = 4;
        $SwitchMap$coil$decode$DataSource = new int[ImageView.ScaleType.values().length];
        // Indexed by ScaleType ordinal: FIT_START, FIT_CENTER, FIT_END and CENTER_INSIDE map to
        // cases 1 to 4. Every other scale type stays 0, which matches no case.
        $SwitchMap$coil$decode$DataSource[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        $SwitchMap$coil$decode$DataSource[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
        $SwitchMap$coil$decode$DataSource[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        $SwitchMap$coil$decode$DataSource[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
    }
}
