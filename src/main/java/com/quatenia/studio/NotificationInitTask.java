package com.quatenia.studio;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.notifications.MRGSPushNotificationHandler;

/**
 * Background start-up work of the MRGS notification center: loads the stored push token. No push
 * service is reached here, so no new token is asked for.
 */
public final class NotificationInitTask implements Runnable {
    @Override
    public void run() {
        String token = MRGSPushNotificationHandler.getToken();
        MRGSLog.d("MRGSNotification stored push token: " + (StringUtils.isEmpty(token) ? "none" : "present"));
    }
}
