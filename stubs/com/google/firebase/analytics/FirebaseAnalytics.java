package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics (not served here; analytics is an outside service that is not
 * rebuilt): only the instance the app asks for; it records nothing.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an app event with its parameters; the stand-in drops it. */
    public void logEvent(String name, Bundle params) {
    }
}
