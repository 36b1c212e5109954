package com.my.tracker;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the MyTracker analytics SDK (com.my.tracker), which no registry here serves: an
 * event is written to Logcat and sent nowhere.
 */
public final class MyTracker {

    private MyTracker() {
    }

    public static void trackEvent(String name, Map<String, String> eventParams) {
        Log.d("MyTracker", "event " + name + " " + eventParams);
    }
}
