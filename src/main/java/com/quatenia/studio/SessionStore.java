/*
 * Stores session and broadcast settings in encrypted shared preferences and reads account data
 * from a lazily resolved DaAuthController. Construction moves a legacy access token, chat token
 * and platform id into the controller's auth preferences when no daToken exists there yet, then
 * deletes the legacy keys. Getters read single settings with defaults, and clearAuth wipes tokens
 * and stream options.
 */
package com.quatenia.studio;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.da.core_auth.DaAuthController;
import com.da.studio_core.preferences.AudioSource;
import com.da.studio_core.preferences.BroadcastResolution;
import com.da.studio_core.preferences.LocalPreferences$special$$inlined$inject$default$1;

import kotlin.LazyThreadSafetyMode;

public final class SessionStore implements Preferences, KoinProvider {
    public final Object authLazy;
    public final kotlinx.coroutines.flow.e authFlow;
    public final EncryptedSharedPreferences securePrefs;

    public SessionStore(EncryptedSharedPreferences securePrefs) {
        this.securePrefs = securePrefs;
        // SYNCHRONIZED mode resolves the controller once even if several threads touch it first at
        // the same time.
        this.authLazy = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED, new LocalPreferences$special$$inlined$inject$default$1(this));
        this.authFlow = (kotlinx.coroutines.flow.e) new AdvertisingClient(this).flow;
        String string = securePrefs.getString("da_access_token", null);
        // Migration runs only when the old access token exists; chat token and platform id may be
        // null and are copied as they are.
        if (string != null) {
            String string2 = securePrefs.getString("broadcast_auth_chat_token", null);
            String string3 = securePrefs.getString("current_sp_id", null);
            DaAuthController value = (DaAuthController) ((LazyValue) this.authLazy).getValue();
            value.getClass();
            AuthPreferences jdVar = (AuthPreferences) value.authPreferences;
            // An existing daToken wins, and the legacy values are then dropped without overwriting
            // it.
            if (jdVar.preferences.getString("daToken", null) == null) {
            jdVar.preferences.edit().putString("daToken", string).commit();
            jdVar.preferences.edit().putString("daChatToken", string2).commit();
            jdVar.preferences.edit().putString("currentAuthPlatformId", string3).commit();
        }
            // Legacy keys are removed whether or not they were copied, so a later construction
            // finds nothing to migrate.
            androidx.security.crypto.a edit = (androidx.security.crypto.a) securePrefs.edit();
            edit.remove("da_access_token");
            edit.remove("current_sp_id");
            edit.remove("broadcast_auth_chat_token");
            edit.commit();
        }
    }

    public final void clearAuth() {
        EncryptedSharedPreferences sharedPreferences = this.securePrefs;
        androidx.security.crypto.a edit = (androidx.security.crypto.a) sharedPreferences.edit();
        // The token is overwritten with an empty string and committed before a second commit
        // removes it with the other keys.
        edit.putString("da_access_token", "");
        edit.commit();
        androidx.security.crypto.a edit2 = (androidx.security.crypto.a) sharedPreferences.edit();
        edit2.remove("da_access_token");
        edit2.remove("current_sp_id");
        edit2.remove("is_force_web_view_auth");
        edit2.remove("vk_group");
        edit2.remove("is_vertical_stream");
        edit2.remove("broadcast_chat_access_token");
        edit2.remove("broadcast_auth_chat_token");
        edit2.commit();
    }

    public final AudioSource getAudioSource() {
        try {
            EncryptedSharedPreferences sharedPreferences = this.securePrefs;
            // A stored name matching no AudioSource constant makes valueOf throw; the catch resets
            // the setting to DEFAULT and returns it.
            String string = sharedPreferences.getString("audio_source2", AudioSource.DEFAULT.name());
            RuntimeChecks.checkNotNull(string);
            return AudioSource.valueOf(string);
        } catch (Exception unused) {
            EncryptedSharedPreferences sharedPreferences2 = this.securePrefs;
            androidx.security.crypto.a edit = (androidx.security.crypto.a) sharedPreferences2.edit();
            edit.putString("audio_source2", AudioSource.DEFAULT.name());
            // apply writes in the background, so the reset may not be on disk when DEFAULT is
            // returned.
            edit.apply();
            return AudioSource.DEFAULT;
        }
    }

    public final String getChatAccessToken() {
        EncryptedSharedPreferences sharedPreferences = this.securePrefs;
        // An absent token yields an empty string, never null.
        String string = sharedPreferences.getString("broadcast_chat_access_token", "");
        RuntimeChecks.checkNotNull(string);
        return string;
    }

    public final String getAccountName() {
        // Account name and id come from the controller's stored auth, not from these preferences.
        return ((DaAuthController) ((LazyValue) this.authLazy).getValue()).readStoredAuth().accountName;
    }

    public final String getAccountId() {
        return ((DaAuthController) ((LazyValue) this.authLazy).getValue()).readStoredAuth().accountId;
    }

    public final BroadcastResolution getBroadcastResolution() {
        EncryptedSharedPreferences sharedPreferences = this.securePrefs;
        // Unlike getAudioSource, an unknown stored name is not caught, so valueOf throws
        // IllegalArgumentException to the caller.
        String string = sharedPreferences.getString("broadcast_quality", BroadcastResolution.P1080.name());
        RuntimeChecks.checkNotNull(string);
        return BroadcastResolution.valueOf(string);
    }

    @Override
    public final KoinContainer getKoin() {
        return BuiltinSerializers.getGlobalKoin();
    }
}
