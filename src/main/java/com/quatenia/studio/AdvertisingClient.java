package com.quatenia.studio;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.notifications.MRGSNotificationPermissionListener;

/**
 * The MRGS notification center's holder of the app's notification permission listener: the
 * center reports each permission answer to it, and it passes the answer on to the listener the
 * app set (none until then, when the answer is only logged).
 */
public final class AdvertisingClient implements MRGSNotificationPermissionListener {
    public volatile MRGSNotificationPermissionListener listener;

    public AdvertisingClient() {
    }

    public void setListener(MRGSNotificationPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGrandNotificationsResult(boolean granted) {
        MRGSNotificationPermissionListener current = this.listener;
        if (current != null) {
            current.onGrandNotificationsResult(granted);
        } else {
            MRGSLog.d("MRGSNotification permission result without a listener: " + granted);
        }
    }
}
