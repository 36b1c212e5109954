package games.my.mrgs.notifications;

/**
 * Stand-in for the MRGS SDK's notification settings snapshot, which the recovered sources lack:
 * whether the user allowed notifications, and whether the app may still ask.
 */
public interface MRGSNotificationSettings {
    enum AuthorizationStatus {
        NOT_DETERMINED,
        AUTHORIZED,
        DENIED
    }

    AuthorizationStatus getAuthorizationStatus();

    boolean canRequestPermission();
}
