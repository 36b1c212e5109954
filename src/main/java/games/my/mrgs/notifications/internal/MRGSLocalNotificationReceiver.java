/*
 * Shows a local notification when its broadcast arrives, setting up the notification center first
 * if it has not been created yet. With a center present, NotificationHelper builds the
 * notification from the broadcast and shows it. Otherwise the service params are loaded into the
 * shared MrgsConfigStore, NotificationCenterImpl is initialized with them and, if a center now
 * exists, onReceive runs again and takes the first path.
 */
package games.my.mrgs.notifications.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatenia.studio.MrgsConfigStore;
import com.quatenia.studio.MrgsService;
import games.my.mrgs.notifications.internal.NotificationCenterImpl;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.notifications.MRGSNotificationCenter;

import ru.pelraro.mrgservice.NotificationHelper;

public class MRGSLocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent broadcast) {
        MRGSLog.d("MRGSLocalNotificationReceiver onReceive");
        if (MRGService.getAppContext() == null) MrgsService.setAppContext(context);

        // A center that is set up shows the push; the shrinker had left only the lookup here.
        if (MRGSNotificationCenter.getInstance() != null) {
            NotificationHelper.MRGSNotification notification = NotificationHelper.makeLocal(context, broadcast);
            // No notification while local notifications are disabled.
            if (notification != null) {
                notification.show();
            }
            return;
        }

        Context appContext = MRGService.getAppContext();
        if (appContext != null) {
            // lazily load the service params once, then initialize notifications with them
            MrgsConfigStore store = MrgsConfigStore.instance;
            MRGServiceParams params = store.serviceParams;
            if (params == null) {
                // Double-checked: the field is read again under the store's lock, so two receivers
                // racing here load the options only once.
                synchronized (store) {
                    params = store.serviceParams;
                    if (params == null) {
                        params = MrgsConfigStore.loadLatestOptions(appContext);
                        store.serviceParams = params;
                    }
                }
            }
            if (params != null) {
                NotificationCenterImpl.initialize(appContext, params);
                if (MRGSNotificationCenter.getInstance() != null) {
                    // This second call happens only after getInstance returned non-null, so it
                    // takes the first branch and returns without recursing further.
                    onReceive(context, broadcast);
                    return;
                }
            }
        }

        MRGSLog.error("MRGSLocalNotificationReceiver a local push was received, but MRGSNotifications module not ready");
    }

}
