package games.my.mrgs.notifications.internal;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.quatenia.studio.CryptoUtils;
import com.quatenia.studio.MrgsService;
import com.quatenia.studio.RequestSender;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.notifications.MRGSNotificationCenter;
import games.my.mrgs.notifications.MRGSPushNotificationHandler;

import java.util.Map;

import ru.pelraro.mrgservice.NotificationHelper;

public class MRGSHuaweiPushMessageService extends HmsMessageService {

    private static final String TAG = MRGSHuaweiPushMessageService.class.getSimpleName();

    private void showNotification(Context context, Map<String, String> messageData) {
        final NotificationHelper.MRGSNotification notification =
                NotificationHelper.makeRemote(context, messageData);
        if (notification != null) {
            // Registered as pending before show.
            trackPending(notification.notificationId);
            notification.show();
        }
    }

    /**
     * Reports the push as delivered; while there is no user id yet its id is kept, and the
     * notification center reports it when it starts.
     */
    private static void trackPending(long id) {
        if (TextUtils.isEmpty(CryptoUtils.getInstance().getUserId())) {
            CryptoUtils.getPreferences().edit().putLong("pending.notificationId", id).apply();
        } else {
            MRGSMap request = new MRGSMap();
            request.put("GET", new MRGSMap("action", "PushNotificationDidDelivered"));
            request.put("POST", new MRGSMap("pushArtikulId", id));
            RequestSender.send(request);
        }
    }

    /**
     * getInstance sets the notification center up when there is none yet.
     */
    public boolean isReady() {
        return MRGSNotificationCenter.getInstance() != null;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MRGSLog.vp(TAG + " receive token:" + token);

        try {
            // Set before the token is stored, so that has a context even when this service
            // starts the process.
            if (MRGService.getAppContext() == null) {
                MrgsService.setAppContext(getApplicationContext());
            }
            // Kept where getToken reads it; the built SDK sends no push token to a server. Any
            // failure is logged and never rethrown.
            MRGSPushNotificationHandler.saveToken(token);
            MRGSLog.vp(TAG + String.format("Token has been refreshed: %s", token));
        } catch (Exception e) {
            MRGSLog.error(TAG + "Fail to refresh Huawei push token", e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        MRGSLog.function();

        // Set on every message, since this can run without any activity started.
        MrgsService.setAppContext(getApplicationContext());

        Map<String, String> messageData = message.getDataOfMap();
        MRGSLog.v(TAG + " received new remote message");
        // A message that arrives while notifications cannot be initialized is logged and dropped.
        if (isReady()) {
            showNotification(this, messageData);
        } else {
            MRGSLog.error(TAG + " received but MRGSNotifications module not ready");
        }
    }
}
