package com.quatenia.studio

import com.da.studio_core.preferences.AudioBitrate
import com.da.studio_core.preferences.AudioSource
import com.da.studio_core.preferences.BroadcastBitrate
import com.da.studio_core.preferences.BroadcastResolution
import com.da.studio_core.preferences.VideoFps
import com.quatenia.studio.features.broadcast.BroadcastMode
import kotlinx.coroutines.flow.Flow

/**
 * The app's stored settings and session values, as the interactors and screens read them. The
 * app binds one implementation (PreferencesImpl, whose Java copy is SessionStore) in Platform.kt.
 */
interface Preferences {
    /** The streaming service's access token; empty when signed out. */
    val accessToken: String
    val videoSize: BroadcastResolution
    val frameRate: VideoFps
    val isMirrored: Boolean

    fun getAccountId(): String?
    fun getAccountName(): String?

    /** The signed-in user's name (feedback sends and shows it); null while no user is loaded. */
    val username: String?
    fun getChatAccessToken(): String

    /** Whether the install referrer was already sent after a sign-in (it is sent once). */
    fun isInstallReferrerSent(): Boolean
    fun markInstallReferrerSent()

    /** The user's own RTMP server (RTMP settings screen): its URL and stream key; null when unset. */
    var rtmpUrl: String?
    var rtmpKey: String?

    /** Whether the broadcast is from the camera (true) rather than the screen. */
    val isFrontCamera: Boolean

    /** Chat overlay settings (broadcast settings dialog). */
    val isShowTimeInActivity: Boolean
    val isShowBackgroundActivity: Boolean
    val isFullscreenActivity: Boolean

    /** The keys of the stored values as they change. */
    fun changedKeys(): Flow<String>

    /** Whether the Bluetooth microphone may be used (broadcast settings' switch). */
    val microphoneSetting: Boolean

    /** Minutes broadcast in total, counted toward the rating prompt. */
    var totalBroadcastTime: Long

    /** When a broadcast was last seen live (ms since the epoch); 0 when none. */
    var lastLiveTime: Long

    /** The broadcast settings: video bitrate, audio source and audio bitrate. */
    fun getBitrate(): BroadcastBitrate
    val audioSource: AudioSource
    fun getAudioBitrate(): AudioBitrate

    /** Screencast switches of the broadcast settings. */
    fun isFloatingButtonEnabled(): Boolean
    fun isWatermarkEnabled(): Boolean

    /** The platform the broadcast goes to (a platform key); the one signed in with. */
    var selectedPlatform: String?

    /** The camera screen's broadcast mode, kept under the same key as isFrontCamera. */
    var broadcastMode: BroadcastMode

    /** The title the last broadcast was started with; empty when none was stored. */
    val broadcastTitle: String

    /** Whether the camera preview is shown mirrored, as the camera delivers it. */
    fun isMirrorPreview(): Boolean
}
