package com.quatenia.studio

import android.content.SharedPreferences
import com.da.core_auth.AuthStorage
import com.da.core_auth.DaAuthController2
import com.da.studio_core.preferences.AudioBitrate
import com.da.studio_core.preferences.AudioSource
import com.da.studio_core.preferences.BroadcastBitrate
import com.da.studio_core.preferences.BroadcastResolution
import com.da.studio_core.preferences.VideoFps
import com.quatenia.studio.features.broadcast.BroadcastMode
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The app's Preferences, kept in the encrypted preferences file that Platform.kt opens (the Java
 * copy of this class is SessionStore). Session values (token, account) come from the auth
 * controller's own preferences; the broadcast settings are kept here.
 */
class PreferencesImpl(val sharedPreferences: SharedPreferences) : Preferences, KoinComponent {

    val authController = inject<DaAuthController2>()

    /** The same preferences under the names some callers use. */
    val securePrefs: SharedPreferences get() = sharedPreferences
    val encryptedPreferences: SharedPreferences get() = sharedPreferences

    init {
        // One-time migration of legacy token keys into the auth controller's preferences.
        val legacyToken = sharedPreferences.getString("da_access_token", null)
        if (legacyToken != null) {
            val legacyChatToken = sharedPreferences.getString("broadcast_auth_chat_token", null)
            val legacyPlatformId = sharedPreferences.getString("current_sp_id", null)
            // The auth controller's own storage: one AuthStorage single, shared by it.
            val authPreferences = get<AuthStorage>().preferences
            // Existing auth values win; legacy ones are copied only when no daToken is stored yet.
            if (authPreferences.getString("daToken", null) == null) {
                authPreferences.edit().putString("daToken", legacyToken).commit()
                authPreferences.edit().putString("daChatToken", legacyChatToken).commit()
                authPreferences.edit().putString("currentAuthPlatformId", legacyPlatformId).commit()
            }
            // Legacy keys are removed whether or not they were copied, so the migration never
            // repeats.
            sharedPreferences.edit()
                .remove("da_access_token")
                .remove("current_sp_id")
                .remove("broadcast_auth_chat_token")
                .commit()
        }
    }

    /**
     * Clears session and broadcast keys; audio_source2 and broadcast_quality are kept.
     */
    fun clearAuth() {
        // Overwritten with an empty string and committed before the separate removal commit below.
        sharedPreferences.edit().putString("da_access_token", "").commit()
        sharedPreferences.edit()
            .remove("da_access_token")
            .remove("current_sp_id")
            .remove("is_force_web_view_auth")
            .remove("vk_group")
            .remove("is_vertical_stream")
            .remove("broadcast_chat_access_token")
            .remove("broadcast_auth_chat_token")
            .commit()
    }

    override val accessToken: String
        get() = authController.value.readStoredAuth().daToken ?: ""

    override var audioSource: AudioSource
        get() = try {
            AudioSource.valueOf(sharedPreferences.getString("audio_source2", AudioSource.DEFAULT.name)!!)
        } catch (e: Exception) {
            // A stored name with no matching constant is reset to DEFAULT.
            sharedPreferences.edit().putString("audio_source2", AudioSource.DEFAULT.name).apply()
            AudioSource.DEFAULT
        }
        set(value) {
            sharedPreferences.edit().putString("audio_source2", value.name).apply()
        }

    /** P1080 when unset; an unrecognised stored name throws from valueOf. */
    var broadcastResolution: BroadcastResolution
        get() = BroadcastResolution.valueOf(sharedPreferences.getString("broadcast_quality", BroadcastResolution.P1080.name)!!)
        set(value) {
            sharedPreferences.edit().putString("broadcast_quality", value.name).apply()
        }

    override val videoSize: BroadcastResolution
        get() = broadcastResolution

    /** The same key and default as the broadcast settings screen. */
    override val frameRate: VideoFps
        get() = VideoFps.valueOf(sharedPreferences.getString("broadcast_fps", "F_60")!!)

    override val isMirrored: Boolean
        get() = sharedPreferences.getBoolean("is_front_cam_flipped", false)

    /** Returns an empty string, never null, when no token is stored. */
    override fun getChatAccessToken(): String =
        sharedPreferences.getString("broadcast_chat_access_token", "")!!

    override fun isInstallReferrerSent(): Boolean =
        sharedPreferences.getBoolean("is_install_referrer_sent", false)

    override fun markInstallReferrerSent() {
        sharedPreferences.edit().putBoolean("is_install_referrer_sent", true).apply()
    }

    // Account data comes from the auth controller, re-read on every call: the account name is
    // the platform signed in with (callers look it up as a platform id); the account id is the
    // account's token, which callers send as the backend's bearer token.
    override var rtmpUrl: String?
        get() = sharedPreferences.getString("rtmp_url", null)
        set(value) = sharedPreferences.edit().putString("rtmp_url", value).apply()

    override var rtmpKey: String?
        get() = sharedPreferences.getString("rtmp_key", null)
        set(value) = sharedPreferences.edit().putString("rtmp_key", value).apply()

    override fun getAccountName(): String? = authController.value.readStoredAuth().authPlatform

    override fun getAccountId(): String? = authController.value.readStoredAuth().daToken

    override val username: String?
        get() = authController.value.user?.name

    /** The broadcast mode as the camera screen stores it: true for the camera, false for the screen. */
    override val isFrontCamera: Boolean
        get() = sharedPreferences.getBoolean("is_cam_broadcast_mode", false)

    override val isShowTimeInActivity: Boolean
        get() = sharedPreferences.getBoolean("show_time_in_activity", false)

    override val isShowBackgroundActivity: Boolean
        get() = sharedPreferences.getBoolean("is_show_background_activity", true)

    override val isFullscreenActivity: Boolean
        get() = sharedPreferences.getBoolean("is_fullscreen_activity", true)

    override fun changedKeys(): Flow<String> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            // A null key is a clear of the whole file; it names no key.
            if (key != null) trySend(key)
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    override val microphoneSetting: Boolean
        get() = sharedPreferences.getBoolean("is_bt_mic_enabled", false)

    override var totalBroadcastTime: Long
        get() = sharedPreferences.getLong("rate_total_time", 0L)
        set(value) = sharedPreferences.edit().putLong("rate_total_time", value).apply()

    override var lastLiveTime: Long
        get() = sharedPreferences.getLong("last_valid_broadcast_ts", 0L)
        set(value) = sharedPreferences.edit().putLong("last_valid_broadcast_ts", value).apply()

    /** The same keys and defaults as the broadcast settings screen. */
    override fun getBitrate(): BroadcastBitrate =
        BroadcastBitrate.valueOf(sharedPreferences.getString("broadcast_bitrate", "KBPS3000")!!)

    override fun getAudioBitrate(): AudioBitrate =
        AudioBitrate.valueOf(sharedPreferences.getString("audio_bitrate", "KBPS_128")!!)

    override fun isFloatingButtonEnabled(): Boolean =
        sharedPreferences.getBoolean("is_screencast_floating_button_enabled_2", true)

    override fun isWatermarkEnabled(): Boolean =
        sharedPreferences.getBoolean("is_screencast_watermark_enabled", true)

    /** Kept with the sign-in state, in the auth controller's preferences (currentAuthPlatformId). */
    override var selectedPlatform: String?
        get() = getAccountName()
        set(value) {
            get<AuthStorage>().preferences.edit().putString("currentAuthPlatformId", value).apply()
        }

    /** Only CAMERA is stored as true; every other mode as false. */
    override var broadcastMode: BroadcastMode
        get() = if (isFrontCamera) BroadcastMode.CAMERA else BroadcastMode.SCREEN
        set(value) = sharedPreferences.edit().putBoolean("is_cam_broadcast_mode", value == BroadcastMode.CAMERA).apply()

    /** Stored by the start menu under broadcast_name. */
    override val broadcastTitle: String
        get() = sharedPreferences.getString("broadcast_name", "")!!

    /**
     * The account token for the sign-in controller of features.auth, which writes it under the
     * legacy key da_access_token; once migrated (see init) it is the auth storage's token.
     */
    val token: String
        get() = sharedPreferences.getString("da_access_token", null) ?: accessToken

    private val sessionChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits after the sign-in controller has written or cleared the session's keys. */
    val sessionChanged: Flow<Unit> = sessionChanges

    fun notifyChanged() {
        sessionChanges.tryEmit(Unit)
    }

    override fun isMirrorPreview(): Boolean =
        sharedPreferences.getBoolean("is_preview_mirrored", false)
}
