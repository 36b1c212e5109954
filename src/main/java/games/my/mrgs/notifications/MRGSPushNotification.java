package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's local push description, which the recovered sources lack. It
 * carries no fields yet: the notification center that reads them is not in the build.
 */
public class MRGSPushNotification {
}
