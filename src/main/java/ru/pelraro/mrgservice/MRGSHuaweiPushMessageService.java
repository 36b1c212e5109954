/*
 * Receives Huawei push tokens and data messages. When the service reports the app active, a new
 * token is sent to the server and saved; otherwise it is only stored in NotificationTokenStore.
 * Each incoming message becomes a notification, which is tracked as pending by id and then shown.
 * This happens only if the notification center is initialized or can be initialized on demand.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

public class MRGSHuaweiPushMessageService extends HmsMessageService {

    private static final String TAG = MRGSHuaweiPushMessageService.class.getSimpleName();

    private void showNotification(Context context, Map<String, String> messageData) {
        final NotificationHelper.MRGSNotification notification =
                NotificationHelper.makeRemote(context, messageData);
        // If makeRemote returns null, nothing is tracked or shown.
        if (notification != null) {
            NotificationTracker.trackPending(notification.notificationId);
            notification.show();
        }
    }

    /**
     * initialize is tried only when the center is not already initialized, and isInitialized is
     * checked again afterwards. A true result therefore needs both a successful initialize and a
     * confirmed state.
     */
    public boolean isReady() {
        boolean ready = MRGSNotificationCenterImpl.isInitialized();
        if (!ready) {
            ready = MRGSNotificationCenterImpl.initialize();
            if (ready) {
                ready = MRGSNotificationCenterImpl.isInitialized();
            }
        }
        return ready;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MRGSLog.vp(TAG + " receive token:" + token);

        try {
            // A context is supplied from this service only when none is set yet, before
            // MRGService.instance is fetched.
            if (MRGService.getAppContext() == null) {
                MRGService.setAppContext(getApplicationContext());
            }

            final MRGService mrgService = MRGService.instance();
            if (mrgService.isAppActive()) {
                //if application active, then send device token to server
                MRGSPushNotificationHandler.sendTokenToServerAsync(token);
                MRGSPushNotificationHandler.saveToken(token);
                MRGSLog.vp(TAG + String.format("Token has been refreshed: %s", token));
            } else {
                //otherwise only store the token
                NotificationTokenStore.savePushToken(token);
                MRGSLog.v(TAG + String.format("Token has been refreshed and stored: %s", token));
            }
        } catch (Exception e) {
            MRGSLog.error(TAG + "Fail to refresh Firebase token", e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        MRGSLog.function();

        // Unlike onNewToken, this overwrites the context on every message, before isReady may
        // initialize the notification center.
        MRGService.setAppContext(getApplicationContext());

        Map<String, String> messageData = message.getDataOfMap();
        MRGSLog.v(TAG + " received new remote message");
        if (isReady()) {
            showNotification(this, messageData);
        } else {
            MRGSLog.error(TAG + " received but MRGSNotifications module not ready");
        }
    }
}
