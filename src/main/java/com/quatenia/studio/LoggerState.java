package com.quatenia.studio;

import android.util.Log;

/**
 * The MRGS log switch: MRGSLog turns it on and off, and debug output goes to logcat only while
 * it is on.
 */
public final class LoggerState {
    private static volatile LoggerState instance;

    public volatile boolean debugEnabled;

    public static LoggerState getInstance() {
        if (instance == null) {
            synchronized (LoggerState.class) {
                if (instance == null) {
                    instance = new LoggerState();
                }
            }
        }
        return instance;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public void debug(String message) {
        if (this.debugEnabled) {
            Log.d("MRGService", message);
        }
    }
}
