package com.quatenia.studio.features.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.verify.domain.DomainVerificationManager
import android.content.pm.verify.domain.DomainVerificationUserState
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.ContextThemeWrapper
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.core.content.edit
import com.quatenia.studio.App
import com.quatenia.studio.AppContext
import com.quatenia.studio.AuthExternalActivityController
import com.quatenia.studio.AuthDialog
import com.quatenia.studio.AuthFinishedListener
import kotlinx.coroutines.Job as AuthJob
import com.da.studio_core.BroadcastPlatform
import com.da.studio_core.BroadcastPlatformResolver
import com.quatenia.studio.ChatAuthEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashLog
import com.quatenia.studio.DaAuthEvent
import com.quatenia.studio.EventDispatch
import com.quatenia.studio.FlowEventData
import com.quatenia.studio.PlatformConstants
import com.quatenia.studio.R
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.features.FlowSource
import com.quatenia.studio.features.SendFlowEvent
import com.quatenia.studio.features.StreamResult
import com.da.core_entities.GetDaUserUseCase as GetDaUser
import com.google.android.gms.common.GoogleApiAvailabilityLight as GoogleApiAvailability
import com.my.tracker.MyTracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.erased.instance

class DaAuthController2(private val context: Context) : KodeinAware {
    override val kodein: Kodein by closestKodein(context)
    override val kodeinTrigger: KodeinTrigger? get() = null

    private val appContext: AppContext by instance()
    private val preferencesBinding: Preferences by instance()
    /**
     * Casts the injected Preferences to PreferencesImpl on every access, so a different bound
     * implementation throws ClassCastException here rather than at injection.
     */
    val preferences get() = preferencesBinding as PreferencesImpl
    private val sendFlowEvent: SendFlowEvent by instance()
    private val getDaUser: GetDaUser by instance()
    private val authExternalActivityController: AuthExternalActivityController by instance()

    /**
     * Computed once when the controller is built, so a later change in Play services availability
     * is not seen by authenticate.
     */
    private val playServicesAvailable =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0

    // Whether Chrome is among the browsers that provide a Custom Tabs service
    val chromeInstalled = context.packageManager.run {
        // Lists activities that open a browsable https ACTION_VIEW intent, keeps only packages
        // that also resolve the Custom Tabs service action, then matches any package name
        // containing the Chrome id as a substring; like the Play services check, this runs once
        // per controller.
        queryIntentActivities(
            Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("https", "", null)),
            0
        ).map {
                it.activityInfo.packageName
            }.filter { packageName ->
                val serviceIntent = Intent().apply {
                    action = "android.support.customtabs.action.CustomTabsService"
                    setPackage(packageName)
                }
                resolveService(serviceIntent, 0) != null
            }
    }.firstOrNull { it.contains("com.android.chrome") } != null

    /**
     * Holds the request in progress: authenticate sets it and saveToken consumes it, and while it
     * is non-null a repeated Custom Tabs request switches to the WebView.
     */
    var authConfig: AuthConfig? = null
        private set

    private var authJob: AuthJob? = null

    /**
     * With no replay and an unbounded extra buffer, tryEmit never suspends or fails, but an event
     * emitted while nothing collects eventFlow is not kept.
     */
    private val eventChannel = MutableSharedFlow<Any>(extraBufferCapacity = Int.MAX_VALUE)
    val eventFlow: SharedFlow<Any> = eventChannel.asSharedFlow()

    /**
     * Chooses the auth endpoint: buildAuthUrl puts the platform key into the DA or Chat format, so
     * a platform whose key is "x" gives the format's prefix followed by "x".
     */
    sealed class AuthConfig : Parcelable {
        abstract val broadcastPlatform: BroadcastPlatform
        companion object {
            private const val DA_AUTH_URL_FORMAT = "https://api-main.streamhub.example/auth/%s"
            private const val CHAT_AUTH_URL_FORMAT = "https://api-chat.streamhub.example/auth/%s"
        }

        fun buildAuthUrl(): String {
            return when (this) {
                is DA -> String.format(DA_AUTH_URL_FORMAT, broadcastPlatform.key)
                is Chat -> String.format(CHAT_AUTH_URL_FORMAT, broadcastPlatform.key)
            }
        }

        @Parcelize
        data class DA(override val broadcastPlatform: BroadcastPlatform) : AuthConfig(),
            Parcelable

        @Parcelize
        data class Chat(override val broadcastPlatform: BroadcastPlatform) : AuthConfig(),
            Parcelable
    }


    fun authenticate(authConfig: AuthConfig, externalContext: Context) {
        var isAppLinksVerified: Boolean = true
        // From Android 12, App Links count as verified only if at least one host of this package
        // is in DOMAIN_STATE_VERIFIED; a null user state or map yields an empty set and therefore
        // false, while older versions keep true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val domainVerificationManager  = context.getSystemService(DomainVerificationManager::class.java)!!
            val userState: DomainVerificationUserState? = domainVerificationManager.getDomainVerificationUserState(context.packageName)
            val map = userState?.hostToStateMap
            val verifiedDomains = if (userState != null && map != null) {
                map.filterValues { it == DomainVerificationUserState.DOMAIN_STATE_VERIFIED }.keys
            } else {
                emptySet()
            }
            isAppLinksVerified = verifiedDomains.isNotEmpty()
        }
        Log.d("DaAuthController", "auth isAppLinksVerified = $isAppLinksVerified")

        // Custom Tabs is used only on a first attempt (no pending config) for the Custom Tabs
        // platform with Play services, Chrome and verified App Links all present; any other case
        // falls back to AuthDialog.
        val useChromeTabsAuth = playServicesAvailable && chromeInstalled
                && this.authConfig == null
                && authConfig.broadcastPlatform == PlatformConstants.CUSTOM_TABS_PLATFORM
                && isAppLinksVerified
        // A repeated auth request for this platform falls back to the WebView from now on
        var isForceWebViewAuthSet = this.authConfig != null
                && authConfig.broadcastPlatform == PlatformConstants.CUSTOM_TABS_PLATFORM
        // Must follow both flag computations, since each reads the previous pending config that
        // this assignment replaces.
        this.authConfig = authConfig

        // The stored force flag keeps later attempts in the WebView even after the pending config
        // is cleared, until clearSession removes it.
        if (useChromeTabsAuth && !preferences.sharedPreferences.getBoolean("is_force_web_view_auth", false)) {
            authExternalActivityController.authUrl = authConfig.buildAuthUrl()
            authExternalActivityController.start(null)
        } else {
            if (isForceWebViewAuthSet) {
                preferences.sharedPreferences.edit { putBoolean("is_force_web_view_auth", true) }
            }
            // A non-Activity context is wrapped in the app theme before building the dialog, and
            // the dialog is told it was started that way.
            val fromAuthActivityContext = externalContext !is Activity
            val authCtx = if (fromAuthActivityContext) {
                ContextThemeWrapper(externalContext, R.style.AppTheme2)
            } else {
                externalContext
            }
            AuthDialog(authCtx, authConfig, fromAuthActivityContext, AuthFinishedListener(this)).show()
        }
    }

    fun hasToken() = preferences.token.isNotEmpty()

    fun isAuthorized() = hasToken()

    /**
     * Writes an empty token and then removes the keys, each with a synchronous commit, before
     * notifying listeners; refresh additionally asks AppContext to refresh the token.
     */
    fun clearSession(refresh: Boolean) {
        authJob = null
        CrashLog.getInstance().log("Clean settings")
        preferences.sharedPreferences.edit(commit = true) {
            putString("da_access_token", "")
        }
        preferences.sharedPreferences.edit(commit = true) {
            remove("da_access_token")
            remove("current_sp_id")
            remove("is_force_web_view_auth")
        }
        preferences.notifyChanged()
        preferences.notifyChanged()
        // WebView storage and cookies are wiped so the next WebView login does not reuse the
        // previous session.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        if (refresh) {
            appContext.refreshToken()
        }
    }

    /**
     * Takes and clears the pending config in one step, so a token arriving with no request in
     * progress, or a second time, is dropped.
     */
    fun saveToken(token: String) {
        val config = authConfig?.also { authConfig = null } ?: return
        val platform = config.broadcastPlatform.key
        // DA tokens are stored together with the platform id and announced through listeners,
        // eventFlow, the tracker and a flow event; Chat tokens go under their own key and only
        // emit ChatAuthEvent, without notifyChanged.
        when (config) {
            is AuthConfig.DA -> {
                preferences.sharedPreferences.edit { putString("da_access_token", token) }
                preferences.sharedPreferences.edit { putString("current_sp_id", platform) }
                preferences.notifyChanged()

                eventChannel.tryEmit(DaAuthEvent(config))
                // Resolves the stored key back to a platform so the tracked event carries that
                // platform's key.
                val platformType = BroadcastPlatformResolver.findById(platform)
                MyTracker.trackEvent("PLATFORM_CONNECTED",
                mapOf(
                    "platform_type" to platformType.key,
                ))
                EventDispatch.dispatch(sendFlowEvent, FlowEventData(token, App.appSessionFlowId, StreamResult.SUCCESSFUL_STREAM, FlowSource.AUTH))
            }
            is AuthConfig.Chat -> {
                preferences.sharedPreferences.edit { putString("broadcast_auth_chat_token", token) }
                eventChannel.tryEmit(ChatAuthEvent(config))
            }
        }
    }

    /**
     * Keeps the issued and expiry claims in seconds and derives millisecond values, e.g. exp = 60
     * gives expMillis = 60000.
     */
    @Serializable
    data class JwtTokenTime(
        val iat: Long,
        val exp: Long
    ) {
        val iatMillis: Long = iat * 1000
        val expMillis: Long = exp * 1000
    }

    companion object {
        val siteUri = Uri.parse("https://www.streamhub.example/")
    }
}
