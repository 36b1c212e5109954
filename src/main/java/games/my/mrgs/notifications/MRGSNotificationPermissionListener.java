package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's notification permission callback, which the recovered sources
 * lack. Its members come with the notification center that calls them.
 */
public interface MRGSNotificationPermissionListener {
}
