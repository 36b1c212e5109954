/*
 * Immutable value handed out as MRGSNotificationSettings: it holds an authorization status and
 * whether the permission can still be requested, both fixed at construction, and toString prints
 * both for logging.
 */
package games.my.mrgs.notifications.internal;

import games.my.mrgs.notifications.MRGSNotificationSettings;

public final class NotificationSettingsValue implements MRGSNotificationSettings {
    public final AuthorizationStatus authorizationStatus;
    public final boolean canRequest;

    public NotificationSettingsValue(
            AuthorizationStatus authorizationStatus,
            boolean canRequest
    ) {
        this.authorizationStatus = authorizationStatus;
        this.canRequest = canRequest;
    }

    @Override
    public AuthorizationStatus getAuthorizationStatus() {
        return authorizationStatus;
    }

    @Override
    public boolean canRequestPermission() {
        return canRequest;
    }

    @Override
    public String toString() {
        return "MRGSNotificationSettings authorization status: " + authorizationStatus + ", can request permission: " + canRequest;
    }
}
