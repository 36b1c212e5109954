/*
 * Keeps the push token in the app's private "pushNotifications" preferences, the same file
 * NotificationTracker uses, under its own key. Each method does nothing, or returns an empty
 * Optional, when no app context is set.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.mrgservice.utils.optional.Optional;

class NotificationTokenStore {

  private static final String SHARED_PREF_NAME = "pushNotifications";
  private static final String TOKEN_KEY = "pushToken";
  private static final String TOKEN_DEFAULT_VALUE = "";

  /**
   * apply() writes to disk asynchronously, but an immediate read through the same preferences
   * object already sees the new value.
   */
  public static void savePushToken(final String token) {

    Context context = MRGService.getAppContext();

    if (context != null) {
      preferences().edit().putString(TOKEN_KEY, token).apply();
    }
  }

  public static Optional<String> getPushToken() {

    Context context = MRGService.getAppContext();

    // With a context but no stored token, this returns an Optional holding the default value, not
    // an empty Optional. Only a missing context gives empty().
    return context != null
        ? Optional.of(preferences().getString(TOKEN_KEY, TOKEN_DEFAULT_VALUE))
        : Optional.<String>empty();
  }

  public static void clearPushToken() {

    Context context = MRGService.getAppContext();

    if (context != null) {
      preferences().edit().remove(TOKEN_KEY).apply();
    }
  }

  /**
   * Uses the context without checking it, so every caller must confirm first that it is non-null.
   */
  private static SharedPreferences preferences() {

    Context context = MRGService.getAppContext();
    return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }
}
