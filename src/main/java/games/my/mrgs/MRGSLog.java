/*
 * Static logging helpers over android.util.Log under one tag. error and warning always log, while
 * verbose, vp and v log only when the service reports itself debuggable or the shared LoggerState
 * debug flag is on. d and printStackTrace go through LoggerState's own debug output.
 */
package games.my.mrgs;

import android.util.Log;

import com.quatenia.studio.LoggerState;

/**
 * MRGSLog
 * Thin wrapper around android.util.Log
 */
public final class MRGSLog {
    public static final String LOG_TAG = "MRGService";

    /**
     * Turns the MRGS debug flag off.
     */
    public static void function() {
        LoggerState.getInstance()
                .setDebugEnabled(false);
    }

    /**
     * Sets the MRGS debug flag.
     *
     * @param activate if set to true, activates MRGS debugging
     */
    public static void function(boolean activate) {
        if (!activate) {
            function();
        } else {
            LoggerState.getInstance()
                    .setDebugEnabled(true);
        }
    }

    public static void error(String message) {
        Log.e(LOG_TAG, message);
    }

    public static void error(Throwable throwable) {
        throwable.toString();
        Log.e(LOG_TAG, throwable.getMessage(), throwable);
    }

    public static void error(String message, Throwable throwable) {
        // The throwable's message is appended after a space, so a throwable with no message yields
        // the text null.
        Log.e(LOG_TAG, message + " " + throwable.getMessage(), throwable);
    }

    public static void verbose(String message) {
        LoggerState logger = LoggerState.getInstance();
        if (MRGService.getInstance().isDebuggable() || logger.debugEnabled) {
            Log.v(LOG_TAG, message);
        }
    }

    public static void d(String message) {
        LoggerState.getInstance()
                .debug(message);
    }

    public static void printStackTrace(String methodName) {
        LoggerState logger = LoggerState.getInstance();
        logger.debug("printStackTrace for function call: " + methodName);
        StackTraceElement[] elements = Thread.currentThread()
                .getStackTrace();
        // Frames before index 3 are skipped, so a stack of 10 frames logs 7 lines after the
        // header; a stack of 3 or fewer frames logs only the header.
        int inxElem = 3;
        if ((elements != null) && (elements.length > inxElem)) {
            while (inxElem < elements.length) {
                logger.debug(elements[inxElem++].toString());
            }
        }
    }

    /**
     * Uses the same check as verbose; MRGSError logs its text through this one.
     */
    public static void vp(String message) {
        LoggerState logger = LoggerState.getInstance();
        if (MRGService.getInstance().isDebuggable() || logger.debugEnabled) {
            Log.v(LOG_TAG, message);
        }
    }

    public static void warning(String message) {
        Log.w(LOG_TAG, message);
    }

    /**
     * The older SDK's name of verbose, which its notification helper still calls.
     */
    public static void v(String message) {
        verbose(message);
    }
}
