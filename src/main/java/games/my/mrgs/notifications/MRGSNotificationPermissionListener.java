package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's notification permission callback, which the recovered sources
 * lack: told whether the user granted notifications.
 */
public interface MRGSNotificationPermissionListener {
    void onGrandNotificationsResult(boolean granted);
}
