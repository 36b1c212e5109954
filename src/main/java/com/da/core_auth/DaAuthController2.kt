/*
 * Runs app sign-in: for each request it picks a custom-tab flow or a web-dialog flow, stores the
 * returned tokens in shared preferences and publishes the outcome. applyAuthConfig records the
 * pending AuthConfig and starts one of two event buses with that config's URL. onTokenReceived
 * consumes the pending config, so a token that arrives with none pending is ignored. A DA token is
 * stored and reloginWithToken fetches the user on a background coroutine, publishing it through
 * authState and authRequests; a chat token only emits ChatAuthResult. authConfig and daUser are
 * plain vars shared by these methods and that coroutine, and logout wipes preferences, web storage
 * and cookies.
 */
package com.da.core_auth

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.verify.domain.DomainVerificationManager
import android.content.pm.verify.domain.DomainVerificationUserState
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.da.core_data.VideoPlatform
import com.da.core_data.VideoPlatformLookup
import com.da.core_entities.models.DaUserEntity
import com.da.core_entities.GetDaUserUseCase
import com.quatenia.studio.AppDispatchers
import com.quatenia.studio.AppScope
import com.quatenia.studio.AuthAppTypeProvider
import com.quatenia.studio.AuthRelay
import com.quatenia.studio.ApiHosts
import com.quatenia.studio.CustomTabAuthEventBus
import com.quatenia.studio.EmptyBase3
import com.google.android.gms.common.GoogleApiAvailabilityLight
import kotlinx.serialization.json.Json
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.koin.core.component.KoinComponent
import com.quatenia.studio.StoredAuth
import com.da.core_entities.repos.clear
import com.quatenia.studio.StreamerRepository
import com.quatenia.studio.WebDialogAuthEventBus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.kodein.di.android.closestKodein

class DaAuthController2(
    private val context: Context,
    private val authAppTypeProvider: AuthAppTypeProvider,
    private val authPreferences: AuthStorage,
    private val getDaUserUseCase: GetDaUserUseCase,
    private val streamerRepo: StreamerRepository,
) : KodeinAware, KoinComponent {

    override val kodein: Kodein by closestKodein(context)

    /**
     * Resolved from Koin on first use, synchronized so concurrent first calls get one instance;
     * only applyAuthConfig uses the two buses.
     */
    private val chatController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<CustomTabAuthEventBus>() }
    private val webController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<WebDialogAuthEventBus>() }

    private val relay = AuthRelay()

    /**
     * The pending sign-in, set by applyAuthConfig and cleared by onTokenReceived or cancelAuth;
     * while it is non-null, a further applyAuthConfig cannot take the custom-tab path.
     */
    private var authConfig: AuthConfig? = null
    /**
     * Written both on the calling thread and from the io coroutine launched in reloginWithToken.
     */
    private var daUser: DaUserEntity? = null

    /**
     * Zero is the success result code, so this is true only when Play services are present and
     * recent enough.
     */
    private val playServicesAvailable = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
    /**
     * Computed once at construction: true only if some app that opens https VIEW intents also
     * exposes the Custom Tabs service and its package name contains the checked string.
     */
    private val customTabsAvailable = run {
        val packageManager = context.packageManager

        // Get default VIEW intent handler.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("https", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = mutableListOf<ResolveInfo>()

        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            // The service action that browsers supporting Custom Tabs declare; the package pin
            // limits resolution to the current candidate.
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Check if this package also resolves the Custom Tabs service.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        packagesSupportingCustomTabs.any { it.activityInfo.packageName.contains("com.android.chrome") }
    }

    /**
     * The unlimited extra buffer means emit never suspends and tryEmit always succeeds; with no
     * replay, events sent while nobody collects are lost.
     */
    val authRequests = MutableSharedFlow<EmptyBase3>(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Only chat results pass. DaUserAuthResult and DaUserCancelled events are dropped for this
     * collector.
     */
    val authRequestsCollector = authRequests.filterIsInstance<ChatAuthResult>()

    /**
     * A StateFlow skips equal consecutive values, so setting null while already null notifies no
     * one.
     */
    private val authState = MutableStateFlow<Any?>(null)

    init {
        // The saved user is only decoded here; the result is not kept.
        try {
            // Any read or decode failure is swallowed, so construction does not fail here.
            val savedDaUser = (authPreferences as AuthStorage).preferences.getString("savedDaUser", null) ?: ""
            Json.decodeFromString<DaUserEntity>(savedDaUser)
        } catch (ignored: Throwable) {
        }
    }

    fun applyAuthConfig(config: AuthConfig, externalContext: Context) {
        // On Android 12 and later, links count as verified when at least one host of this package
        // is in the verified state, and a missing user state counts as unverified; older versions
        // are taken as verified.
        val isAppLinksVerified = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val domainVerificationManager = context.getSystemService(DomainVerificationManager::class.java)
            val userState = domainVerificationManager!!.getDomainVerificationUserState(context.packageName)

            userState?.hostToStateMap?.filterValues { it == DomainVerificationUserState.DOMAIN_STATE_VERIFIED }?.keys?.isNotEmpty() ?: false
        } else true
        Log.d("DaAuthController", "auth isAppLinksVerified = $isAppLinksVerified")

        // Example: a second YouTube request arriving while one is still pending gives canUseChat
        // false and switchFromChatAuth true, so the web dialog opens and useWebView is stored.
        val canUseChat = playServicesAvailable && customTabsAvailable && authConfig == null &&
                config.platform == VideoPlatform.YouTube.INSTANCE &&
                isAppLinksVerified

        val switchFromChatAuth = authConfig != null && config.platform == VideoPlatform.YouTube.INSTANCE

        // Assigned only after both flags are computed, since both read the previous pending
        // config.
        authConfig = config

        val preferences = (authPreferences as AuthStorage).preferences
        // Once useWebView is stored as true, later requests stay on the web dialog until logout
        // removes it.
        if (canUseChat && !preferences.getBoolean("useWebView", false)) {
            val chatController = chatController
            chatController.config = config.authUrl
            chatController.start(null)
        } else {
            if (switchFromChatAuth) preferences.edit().putBoolean("useWebView", true).commit()
            val webController = webController
            webController.config = config.authUrl
            webController.start(null)
        }
    }

    /**
     * The stored platform id must exist, or the non-null assertion throws; after logout it is gone
     * until stored again.
     */
    fun loginWithDa() {
        val authPlatform = VideoPlatformLookup.fromId(
            (authPreferences as AuthStorage).preferences.getString("currentAuthPlatformId", null)!!
        )

        applyAuthConfig(AuthConfig.DA(authPlatform, false), context)
    }

    fun relaunchChatAuth(externalContext: Context) {
        val authPlatform = VideoPlatformLookup.fromId(
            (authPreferences as AuthStorage).preferences.getString("currentAuthPlatformId", null)!!
        )

        // Same platform lookup as loginWithDa, but a Chat config points the URL at the chat host.
        applyAuthConfig(AuthConfig.Chat(authPlatform, false), context)
    }

    fun reloginWithToken() {
        // Cleared and published before the token check, so a missing token still leaves the state
        // signed out when the exception is thrown.
        daUser = null
        authState.value = null

        if (hasDaToken().not()) throw RuntimeException("Trying relogin when we don't have token")

        val preferences = (authPreferences as AuthStorage).preferences
        val authPlatform = VideoPlatformLookup.fromId(preferences.getString("currentAuthPlatformId", null)!!)
        val authConfig = AuthConfig.DA(authPlatform, false)

        val daToken = preferences.getString("daToken", null)!!

        // Fetches the user for the stored token in the background.
        AppScope.launch(AppDispatchers.io) {
            // The use case's API reads the token just stored; a failure is handed on with the result.
            val result = runCatching { getDaUserUseCase.getDaUser() }
            // On failure daUser becomes null, and the exception travels inside DaUserAuthResult,
            // while authState receives the same user or null.
            daUser = result.getOrNull()
            authState.value = daUser
            authRequests.emit(DaUserAuthResult(authConfig, daUser, result.exceptionOrNull()))
        }
    }

    fun onTokenReceived(token: String) {
        val authConfig = this.authConfig
        // Cleared before handling, so a duplicate token callback finds no pending config and does
        // nothing.
        this.authConfig = null

        if (authConfig != null) {
            val authPlatform = authConfig.platform.platformCode

            when (authConfig) {
                is AuthConfig.DA -> {
                    val preferences = (authPreferences as AuthStorage).preferences
                    preferences.edit().putString("daToken", token).commit()
                    preferences.edit().putString("currentAuthPlatformId", authPlatform).commit()
                    // Storing null removes the key, so signing in to an account drops any chat
                    // token stored before.
                    preferences.edit().putString("daChatToken", null).commit()
                    reloginWithToken()
                }

                is AuthConfig.Chat -> {
                    (authPreferences as AuthStorage).preferences.edit().putString("daChatToken", token).commit()
                    // authRequestsCollector passes this event on, unlike the DA results and
                    // cancellations.
                    authRequests.tryEmit(ChatAuthResult(authConfig))
                }
            }
        }
    }

    fun logout() {
        val preferences = (authPreferences as AuthStorage).preferences
        // Clearing every key also removes currentAuthPlatformId, so loginWithDa and
        // relaunchChatAuth need it stored again first.
        preferences.edit().clear().commit()
        daUser = null

        preferences.edit().remove("daToken").remove("daChatToken").remove("useWebView").commit()
        // Web storage and cookies are cleared so the next web sign-in starts without an earlier
        // session.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        authState.value = null

        streamerRepo.clear()
    }

    /**
     * Any of the three values may be null when nothing was stored.
     */
    fun readStoredAuth(): StoredAuth {
        val preferences = (authPreferences as AuthStorage).preferences
        return StoredAuth(
            daToken = preferences.getString("daToken", null),
            chatToken = preferences.getString("daChatToken", null),
            authPlatform = preferences.getString("currentAuthPlatformId", null),
        )
    }

    fun hasDaToken(): Boolean {
        val daToken = (authPreferences as AuthStorage).preferences.getString("daToken", null)
        // A stored empty token counts as no token, which makes reloginWithToken throw.
        return daToken != null && daToken.isNotEmpty()
    }

    fun hasUser(): Boolean {
        return daUser != null
    }

    fun cancelAuth() {
        val authConfig = this.authConfig
        this.authConfig = null

        // Only DA cancellations are announced; a pending chat config is dropped without an event.
        if (authConfig is AuthConfig.DA) {
            this.authRequests.tryEmit(DaUserCancelled(authConfig))
        }
    }

    /**
     * The signed-in user, null while signed out (AuthStateHandler reloads user data on each
     * change).
     */
    val daUserState: StateFlow<Any?> = authState.asStateFlow()

    /**
     * What a sign-in is for: the account (DA) or a platform's chat, on the given platform.
     */
    sealed class AuthConfig {
        abstract val platform: VideoPlatform
        // Every config built in this class passes false, so the connect query only appears for DA
        // configs built elsewhere, e.g. DA with isConnect true gives the studio host's
        // /auth/<platformCode>?connect=true.
        abstract val isConnect: Boolean

        /**
         * The auth backend's sign-in page for the platform; only a DA sign-in asks to connect.
         */
        val authUrl: String
            get() = when (this) {
                is DA -> "https://${ApiHosts.studio}/auth/${platform.platformCode}" + if (isConnect) "?connect=true" else ""
                is Chat -> "https://${ApiHosts.chatHost()}/auth/${platform.platformCode}"
            }

        // Data classes compare by value, so two configs with the same platform and flag are equal.
        data class DA(override val platform: VideoPlatform, override val isConnect: Boolean) : AuthConfig()

        data class Chat(override val platform: VideoPlatform, override val isConnect: Boolean) : AuthConfig()
    }

    companion object {
        val baseUri: Uri = Uri.parse("https://www.tipjar.example/")
    }

    /** The signed-in account, null when signed out (the start menu shows its name). */
    val user: DaUserEntity?
        get() = daUser
}
