package com.quatenia.studio;

import android.app.Activity;

/**
 * Keeps the activity that started before the MRGS service had a lifecycle listener, so the
 * service can replay that start once the listener is set.
 */
public final class MissedEventsTracker {
    private static volatile MissedEventsTracker instance;

    public volatile ActivityStartListener listener;
    public volatile Activity activity;

    public static MissedEventsTracker getInstance() {
        if (instance == null) {
            synchronized (MissedEventsTracker.class) {
                if (instance == null) {
                    instance = new MissedEventsTracker();
                }
            }
        }
        return instance;
    }
}
