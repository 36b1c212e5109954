/*
 * Static pass-throughs to the Activity permission APIs and to a shared-element readiness listener.
 * The listener arrives as Object, so callOnSharedElementsReady throws ClassCastException unless
 * the object implements SharedElementCallback.OnSharedElementsReadyListener.
 */
package com.quatenia.studio;

import android.app.Activity;
import android.app.SharedElementCallback;

public abstract class ActivityCompatHelper {
    public static void callOnSharedElementsReady(Object obj) {
        ((SharedElementCallback.OnSharedElementsReadyListener) obj).onSharedElementsReady();
    }

    public static void requestPermissions(Activity activity, String[] strArr, int i) {
        activity.requestPermissions(strArr, i);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String str) {
        return activity.shouldShowRequestPermissionRationale(str);
    }
}
