package com.quatenia.studio;

import games.my.mrgs.MRGSLog;

/**
 * Logs an uncaught exception for the MRGS service, then hands it to the handler that was in
 * place before. Crash reports are not sent: the analytics service is not rebuilt here.
 */
public final class UncaughtExceptionForwarder implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public UncaughtExceptionForwarder(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        MRGSLog.error("Uncaught exception in " + thread.getName(), throwable);
        if (this.previous != null) {
            this.previous.uncaughtException(thread, throwable);
        }
    }
}
