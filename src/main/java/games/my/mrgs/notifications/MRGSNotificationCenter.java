package games.my.mrgs.notifications;

import android.content.Context;

import com.quatenia.studio.MrgsConfigStore;
import com.quatenia.studio.TaggedMarker;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGService;
import games.my.mrgs.notifications.internal.NotificationCenterImpl;

import java.util.List;

/**
 * Stand-in for the MRGS SDK's notification center facade, which the recovered sources lack: the
 * members its implementations (NotificationCenterImpl, FacebookNotificationCenter) override, and
 * the shared instance that an implementation registers when it is set up.
 */
public abstract class MRGSNotificationCenter {
    private static volatile MRGSNotificationCenter instance;

    /**
     * The center an implementation registered with setInstance. When none is registered yet (no
     * notifications module was passed to MRGService), the notification center is set up here from
     * the service's context and stored params, so callers after MRGService.service always get one.
     */
    public static MRGSNotificationCenter getInstance() {
        MRGSNotificationCenter center = instance;
        if (center == null) {
            NotificationCenterImpl.initialize(MRGService.getAppContext(), MrgsConfigStore.instance.serviceParams);
            center = instance;
        }
        return center;
    }

    public static void setInstance(MRGSNotificationCenter center) {
        instance = center;
    }

    public abstract void addLocalPush(MRGSPushNotification notification);

    public abstract boolean areNotificationsEnabled(Context context);

    public abstract void createNotificationChannel(Context context, MRGSNotificationChannel channel);

    public abstract void createNotificationChannelGroup(Context context, MRGSNotificationChannelGroup group);

    public abstract void deleteNotificationChannel(Context context, String id);

    public abstract void deleteNotificationChannelGroup(Context context, String id);

    public abstract void disableNotifications(int flags);

    public abstract void enableNotifications(int flags);

    public abstract MRGSList getAllLocalPushes();

    public abstract MRGSPushNotificationHandler.MRGSPushNotificationDelegate getLocalDelegate();

    public abstract MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate getLocalGroupDelegate();

    public abstract MRGSPushNotification getLocalPush(int id);

    public abstract List getNotificationChannelGroups(Context context);

    public abstract List getNotificationChannels(Context context);

    public abstract MRGSNotificationPermissionListener getNotificationPermissionListener();

    public abstract MRGSNotificationSettings getNotificationSettings();

    public abstract TaggedMarker getOnShouldShowListener();

    public abstract String getPushIcon();

    public abstract String getPushLargeIcon();

    public abstract MRGSPushNotificationHandler.MRGSPushNotificationDelegate getRemoteDelegate();

    public abstract boolean isNotificationChannelExists(Context context, String id);

    public abstract boolean isNotificationGroupExists(Context context, String id);

    public abstract boolean isNotificationsEnabled(int type);

    public abstract void removeLocalPush(int id);

    public abstract void requestNotificationsPermissions();

    public abstract void setLocalDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate);

    public abstract void setLocalGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate);

    public abstract void setNotificationPermissionListener(MRGSNotificationPermissionListener listener);

    public abstract void setOnShouldShowListener(TaggedMarker listener);

    public abstract void setRemoteDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate);
}
