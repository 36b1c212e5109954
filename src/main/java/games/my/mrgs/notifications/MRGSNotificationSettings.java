package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's notification settings snapshot, which the recovered sources lack.
 * Its members come with the notification center that builds it.
 */
public class MRGSNotificationSettings {
}
