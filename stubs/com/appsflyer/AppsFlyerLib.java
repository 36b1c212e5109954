/*
 * Stand-in for the AppsFlyer attribution SDK (an ad-attribution service, not rebuilt here): the
 * members the app calls. It reports nothing to any server; the install's id is made once and kept
 * in the app's preferences.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Takes the developer key; no conversion data ever arrives, so the listener is not kept. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        return this;
    }

    public void setDebugLog(boolean debug) {
    }

    public void start(Context context) {
        getAppsFlyerUID(context);
    }

    /** The install's attribution id, made on first use and kept for the install's lifetime. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
