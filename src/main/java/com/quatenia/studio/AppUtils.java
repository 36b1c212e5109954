package com.quatenia.studio;

/**
 * App-wide helpers and flags.
 */
public final class AppUtils {
    private AppUtils() {
    }

    // Devices with less than about 2.8 GB of RAM; set by App at start. The video encoder then
    // stays at 720p.
    public static boolean isLowMemoryDevice;
}
