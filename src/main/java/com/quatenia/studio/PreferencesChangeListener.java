/*
 * Forwards each changed preference key to the owner's preferences flow. A change reported without
 * a key is logged as a warning and not forwarded.
 */
package com.quatenia.studio;

import android.content.SharedPreferences;
import android.util.Log;

public final class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AdvertisingClient owner;

    public PreferencesChangeListener(AdvertisingClient advertisingClient) {
        this.owner = advertisingClient;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences localPreferences, String key) {
        AdvertisingClient advertisingClient = this.owner;
        Intrinsics.checkNotNullParameter(advertisingClient, "this$0");
        if (key != null) {
            ((kotlinx.coroutines.flow.e) advertisingClient.preferencesFlow).c(key);
        } else {
            Log.w("PreferencesChangeController", "LocalPreferences changed withoud key");
        }
    }
}
