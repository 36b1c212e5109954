/*
 * Records delivery and click events for push notifications by id. While the application has no app
 * id, the id is stored in the shared "pushNotifications" preferences, with one slot for pending
 * and one for clicked, so a newer id overwrites an older one. Once an app id exists, the event is
 * queued in MRGSTransferManager with the action name under GET and the id under POST. The has, get
 * and remove methods let the notification center replay stored ids after initialization, and each
 * does nothing, or returns false or 0, when the app context is missing.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class NotificationTracker {

  private static final String TAG = NotificationTracker.class.getSimpleName();

  private static final String ACTION_NAME = "action";
  private static final String ACTION_CLICK_PUSH_NOTIFICATION = "clickPushNotification";
  private static final String PUSH_ARTIKUL_ID_ACTION_NAME = "pushArtikulId";
  private static final String ACTION_PENDING_PUSH_NOTIFICATION = "PushNotificationDidDelivered";

  private static final String SHARED_PREF_NAME = "pushNotifications";

  private static final String CLICK_NOTIFICATION_ID_KEY = "click.notificationId";
  private static final String PENDING_NOTIFICATION_ID_KEY = "pending.notificationId";

  /**
   * Returns 0 both when no id is stored and when the context is missing; hasClickedNotification
   * tells these cases apart from a stored 0.
   */
  public static long getClickedNotification() {
    return MRGService.getAppContext() != null ? preferences().getLong(CLICK_NOTIFICATION_ID_KEY, 0) : 0;
  }

  public static long getPendingNotification() {
    return MRGService.getAppContext() != null ? preferences().getLong(PENDING_NOTIFICATION_ID_KEY, 0) : 0;
  }

  public static boolean hasClickedNotification() {
    return MRGService.getAppContext() != null && preferences().contains(CLICK_NOTIFICATION_ID_KEY);
  }

  /**
   * Checks only for the key, so a stored id of 0 still counts as present.
   */
  public static boolean hasPendingNotification() {
    return MRGService.getAppContext() != null && preferences().contains(PENDING_NOTIFICATION_ID_KEY);
  }

  private static SharedPreferences preferences() {
    return MRGService.getAppContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }

  public static void removeClickedNotificationAction() {
    if (MRGService.getAppContext() != null) {
      preferences().edit().remove(CLICK_NOTIFICATION_ID_KEY).apply();
    }
  }

  public static void removePendingNotification() {
    if (MRGService.getAppContext() != null) {
      preferences().edit().remove(PENDING_NOTIFICATION_ID_KEY).apply();
    }
  }

  private static void saveClickNotificationAction(long id) {
    if (MRGService.getAppContext() != null) {
      preferences().edit().putLong(CLICK_NOTIFICATION_ID_KEY, id).apply();
    }
  }

  private static void savePendingNotificationAction(long id) {
    if (MRGService.getAppContext() != null) {
      preferences().edit().putLong(PENDING_NOTIFICATION_ID_KEY, id).apply();
    }
  }

  public static void trackClick(long id) {

    // The app id decides whether the event is stored for later or sent now. A stored id is
    // replayed by the notification center's initPush, which calls this method again.
    if (TextUtils.isEmpty(MRGSApplication.instance().getAppId())) {

      MRGSLog.v(TAG + " save clickPushNotification with id: " + id);

      saveClickNotificationAction(id);

    } else {

      MRGSMap transferObject = new MRGSMap();
      transferObject.put("GET", new MRGSMap(ACTION_NAME, ACTION_CLICK_PUSH_NOTIFICATION));
      transferObject.put("POST", new MRGSMap(PUSH_ARTIKUL_ID_ACTION_NAME, id));

      MRGSLog.v(TAG + " send clickPushNotification with id: " + id);

      MRGSTransferManager.addToSendingBuffer(transferObject);
    }
  }

  /**
   * Follows the same flow as trackClick, using the pending key and the delivered action.
   */
  public static void trackPending(long id) {

    if (TextUtils.isEmpty(MRGSApplication.instance().getAppId())) {

      MRGSLog.v(TAG + " save PushNotificationDidDelivered with id: " + id);

      savePendingNotificationAction(id);

    } else {

      MRGSMap transferObject = new MRGSMap();
      transferObject.put("GET", new MRGSMap(ACTION_NAME, ACTION_PENDING_PUSH_NOTIFICATION));
      transferObject.put("POST", new MRGSMap(PUSH_ARTIKUL_ID_ACTION_NAME, id));

      MRGSLog.v(TAG + " send PushNotificationDidDelivered with id: " + id);

      MRGSTransferManager.addToSendingBuffer(transferObject);
    }
  }
}
