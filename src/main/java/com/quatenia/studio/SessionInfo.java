package com.quatenia.studio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import games.my.mrgs.MRGService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The MRGS service's current app session: its id and when it last started and stopped (seconds).
 * The app's register time is kept as JSON under "MRGServiceApplication" in the service's
 * preferences.
 */
public final class SessionInfo {
    public static final String APPLICATION_KEY = "MRGServiceApplication";

    public volatile String sessionId;
    public volatile int lastStartTime;
    public volatile int lastStopTime;

    /**
     * The top-level values of a JSON object, or null for null or malformed JSON.
     */
    public static Map<String, Object> parseJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                values.put(key, object.get(key));
            }
            return values;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The "application" part of an applicationRun request.
     */
    public HashMap<String, Object> buildApplicationMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", this.sessionId);
        map.put("appVersion", getAppVersion());
        map.put("appBuild", getAppBuild());
        Map<String, Object> stored = parseJson(CryptoUtils.getString(APPLICATION_KEY, null));
        if (stored != null && stored.get("applicationRegisterTime") != null) {
            map.put("applicationRegisterTime", stored.get("applicationRegisterTime"));
        }
        map.put("todaySession", CryptoUtils.readNumber("todaySessionKey"));
        return map;
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    public String getAppBuild() {
        PackageInfo info = packageInfo();
        return info != null ? String.valueOf(info.versionCode) : null;
    }

    private static PackageInfo packageInfo() {
        Context context = MRGService.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
