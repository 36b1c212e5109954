package com.quatenia.studio

/** What the device is, as the encoder settings depend on it. */
object DeviceFlags {
    /**
     * A device the system marks as low-RAM (the ro.config.low_ram property that
     * ActivityManager.isLowRamDevice reads); false when the property can't be read.
     */
    val isLowEnd: Boolean by lazy {
        try {
            Class.forName("android.os.SystemProperties")
                .getMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, "ro.config.low_ram", false) as Boolean
        } catch (e: Exception) {
            false
        }
    }
}
