package com.quatenia.studio;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * App-wide helpers and flags. For the MRGS service: runtime permissions, and the keys its local files and
 * settings are encrypted with, derived from a seed.
 */
public final class AppUtils {
    /**
     * The seed of the MRGS storage keys. The SDK's own key material is not in the recovered
     * sources; any fixed seed keeps what this app writes readable by this app.
     */
    public static final String keySeed = "MRGService";

    /**
     * Names of the stored push token and of the stored pending notifications, each encrypted
     * with its own key.
     */
    public static final String tokenStoreKey = "token";
    public static final String pendingStoreKey = "pending";

    // Devices with less than about 2.8 GB of RAM; set by App at start. The video encoder then
    // stays at 720p.
    public static boolean isLowMemoryDevice;

    private AppUtils() {
    }

    /**
     * The storage key for a seed: the hex MD5 of the seed, 32 characters.
     */
    public static String deriveKey(String seed) {
        return CryptoUtils.md5(seed);
    }

    /**
     * The storage key of one named store, derived from the seed and the store's name.
     */
    public static String resolveKey(String storeKey) {
        return deriveKey(keySeed + storeKey);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * False without an activity to ask.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * False unless the context is an activity that should explain the permission first.
     */
    public static boolean shouldShowRequestPermissionRationale(Context context, String permission) {
        return context instanceof Activity && shouldShowRationale((Activity) context, permission);
    }

    /**
     * Whether the settings mark the recommended resolution and frame rate (720p, 30 fps); off
     * unless set.
     */
    public static boolean isQuality;
}
