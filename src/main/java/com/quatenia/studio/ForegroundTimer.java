package com.quatenia.studio;

/**
 * The MRGS service's clock of time spent in the foreground: whether it runs and since when
 * (milliseconds, 0 when stopped).
 */
public final class ForegroundTimer {
    public static volatile boolean running;
    public static volatile long startTime;

    private ForegroundTimer() {
    }
}
