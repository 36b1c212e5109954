package com.quatenia.studio;

/**
 * Debug switches of the MRGS service. With throwOnError, a failed reflective call throws instead
 * of being only logged.
 */
public final class DebugConfig {
    public static volatile boolean throwOnError = false;

    private DebugConfig() {
    }
}
