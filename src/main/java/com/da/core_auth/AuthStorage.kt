package com.da.core_auth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Keeps the sign-in state (daToken, daChatToken, currentAuthPlatformId, useWebView) in encrypted
 * shared preferences; the key lives in the device's keystore.
 */
class AuthStorage(context: Context) {
    @JvmField
    val preferences: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "da_auth_preferences",
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )
}
