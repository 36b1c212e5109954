/*
 * Process-wide flags: two atomic booleans, both starting false, plus plain static booleans and a
 * state constant of zero.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GlobalFlags {
    public static final AtomicBoolean startedFlag;
    public static final AtomicBoolean stoppedFlag;
    /**
     * These plain statics are not volatile, so unlike the atomic flags, a write on one thread has
     * no visibility guarantee for others.
     */
    public static boolean debugEnabled;
    public static final int defaultState;
    public static boolean verboseEnabled;

    static {
        defaultState = 0;
        startedFlag = new AtomicBoolean();
        stoppedFlag = new AtomicBoolean();
    }
}
