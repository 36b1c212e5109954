package com.quatenia.studio;

import android.text.TextUtils;

/**
 * Argument checks and small reflection helpers of the MRGS service.
 */
public final class ResultUtils {
    /**
     * Mirrors the service's debuggable flag, set when the service is initialised.
     */
    public static volatile boolean debug;

    private ResultUtils() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static String checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * The value of the named class's static VERSION field; the caller handles the exceptions of
     * a class without one.
     */
    public static Object getVersion(String className) throws Exception {
        return Class.forName(className).getField("VERSION").get(null);
    }
}
