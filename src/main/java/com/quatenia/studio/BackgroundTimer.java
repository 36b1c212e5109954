package com.quatenia.studio;

/**
 * The MRGS service's clock of time spent in the background: whether it runs and since when
 * (milliseconds, 0 when stopped).
 */
public final class BackgroundTimer {
    public static volatile boolean running;
    public static volatile long startTime;

    private BackgroundTimer() {
    }
}
