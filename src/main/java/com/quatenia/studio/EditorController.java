package com.quatenia.studio;

import android.content.Context;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSPlatform;

/**
 * The MRGS notification center's push registration: the store platform decides which push
 * service would hand out the device's push token. The push services (Firebase, Huawei) are not
 * rebuilt here, so init only records what the registration needs and no token is requested.
 */
public final class EditorController {
    public static final EditorController instance = new EditorController();

    public static volatile MRGSPlatform platform;
    public volatile Context context;

    public static void setPlatform(MRGSPlatform value) {
        platform = value;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        MRGSLog.d("MRGSNotification push registration for " + platform + ": no push service in this build");
    }
}
