/*
 * Holds the on/off flags for local (type 2) and remote (type 3) notifications and persists them
 * through MRGS user defaults. Each change is saved at once, and restoreState reloads both flags,
 * treating a missing value as enabled.
 */
package ru.pelraro.mrgservice;

class NotificationCenterState {

  private static final String LOCAL_PUSH_ENABLED_KEY = "MRGSLocalPushService.STATE";
  private static final String REMOTE_PUSH_ENABLED_KEY = "MRGSPushNotifications.STATE";
  private static final boolean LOCAL_PUSH_ENABLED_DEFAULT_VALUE = true; // local pushes are on by default
  private static final boolean REMOTE_PUSH_ENABLED_DEFAULT_VALUE = true; // remote pushes are also on by default

  private boolean isLocalPushEnabled = LOCAL_PUSH_ENABLED_DEFAULT_VALUE;
  private boolean isRemotePushEnabled = REMOTE_PUSH_ENABLED_DEFAULT_VALUE;

  public NotificationCenterState() {

  }

  /**
   * Any type other than 2 or 3 reports true only when both kinds are on; for example, local on and
   * remote off gives false for type 0.
   */
  public boolean isNotificationsEnabled(int notificationsType) {

    switch (notificationsType) {

      case 2: // local
        return isLocalPushEnabled;

      case 3: // remote
        return isRemotePushEnabled;

      default:
        return isLocalPushEnabled && isRemotePushEnabled;
    }
  }

  public void disableNotifications(final int notificationType) {
    changeNotificationType(notificationType, false);
  }

  public void enableNotifications(final int notificationType) {
    changeNotificationType(notificationType, true);
  }

  private void changeNotificationType(final int notificationType, boolean isEnabled) {
    switch (notificationType) {

      case 2: // local
        isLocalPushEnabled = isEnabled;
        break;

      case 3: // remote
        isRemotePushEnabled = isEnabled;
        break;

      default:
        // Any other type sets both flags to the same value.
        isLocalPushEnabled = isRemotePushEnabled = isEnabled;
        break;
    }

    // Both keys are written on every change, not just the one that changed.
    saveState();
  }

  public void restoreState() {
    isLocalPushEnabled = MRGS.getUserDefaults(LOCAL_PUSH_ENABLED_KEY, LOCAL_PUSH_ENABLED_DEFAULT_VALUE);
    isRemotePushEnabled = MRGS.getUserDefaults(REMOTE_PUSH_ENABLED_KEY, REMOTE_PUSH_ENABLED_DEFAULT_VALUE);
  }


  private void saveState() {
    MRGS.setUserDefaults(LOCAL_PUSH_ENABLED_KEY, isLocalPushEnabled);
    MRGS.setUserDefaults(REMOTE_PUSH_ENABLED_KEY, isRemotePushEnabled);
  }
}
