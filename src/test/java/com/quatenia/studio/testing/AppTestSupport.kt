package com.quatenia.studio.testing

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.verify.domain.DomainVerificationManager
import android.os.Binder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.da.core_auth.AuthStorage
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.ApiHosts
import com.quatenia.studio.Dao
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.R
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.core.platform.NetworkHandler
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.broadcast.camera.CameraBroadcastService
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.erased.instance
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import standin.BackendServer
import standin.SelfSignedCert

/**
 * What every test of the running app shares: the backend stand-in on the loopback (started once
 * per test sandbox, the app's hosts pointed at it, its certificate trusted), the device's domain
 * verification service, and the reset of the process-wide state that App.onCreate sets up once
 * per process (Koin, the network callback holder), since Robolectric creates a new
 * App for every test in the same process. And the helpers that the tests share: waiting on the
 * main looper, walking view trees, the app's objects, a signed-in user, the widget database and
 * the streaming overlay.
 */
object AppTestSupport {

    val backend: BackendServer by lazy {
        SelfSignedCert.get().installAsTrusted(Files.createTempDirectory("standin").toFile())
        BackendServer().start().also {
            it.pointAppHere()
            ApiHosts.account = it.hostAndPort()
            ApiHosts.studio = it.hostAndPort()
        }
    }

    fun before() {
        // The stand-in lives as long as the test JVM; each test reads back only its own requests.
        backend.forgetReceived()
        installDomainVerification()
        // A device's memory as the streaming's device stats read it (Robolectric reports none).
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        Shadows.shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 4L shl 30
            availMem = 2L shl 30
        })
    }

    /**
     * The device's domain verification service, which Robolectric doesn't publish: it answers
     * that none of the app's link hosts is verified, as on a device that hasn't checked them.
     */
    private fun installDomainVerification() {
        val app = RuntimeEnvironment.getApplication()
        val service = Class.forName("android.content.pm.verify.domain.IDomainVerificationManager")
        val binder = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, _ ->
            if (method.name == "asBinder") Binder() else null
        }
        val manager = DomainVerificationManager::class.java
            .getConstructor(Context::class.java, service)
            .newInstance(app, binder)
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(Context.DOMAIN_VERIFICATION_SERVICE, manager)
    }

    fun after() {
        stopKoin()
        NetworkHandler.connectivityManager = null
    }

    private fun navController(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment_container) as NavHostFragment)
            .navController

    /** The id of the destination that MainActivity's nav host shows. */
    fun destination(activity: FragmentActivity): Int? = navController(activity).currentDestination?.id

    /** The ids of the destinations the nav host shows from now on, the current one first. */
    fun destinations(activity: FragmentActivity): List<Int> = mutableListOf<Int>().also { seen ->
        navController(activity).addOnDestinationChangedListener { _, destination, _ -> seen.add(destination.id) }
    }

    /** How a wait runs the main looper each round, and how long it then sleeps for other threads. */
    enum class Looping(val pauseMs: Long) {
        /** The tasks that are due; the looper's clock stands. */
        DUE(20) {
            override fun run() = ShadowLooper.idleMainLooper()
        },
        /** Up to 50 tasks, the clock moving on to each one's time. */
        TASKS(20) {
            override fun run() {
                val looper = shadowOf(Looper.getMainLooper())
                var tasks = 0
                while (!looper.isIdle && tasks++ < 50) looper.runOneTask()
            }
        },
        /** The clock moved on 100 ms and the tasks due by then. */
        STEPS(50) {
            override fun run() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        };

        abstract fun run()
    }

    /** Runs the main looper (as looping says) until get gives a value or timeoutMs pass; null then. */
    fun <T> waitFor(timeoutMs: Long = 8000, looping: Looping = Looping.DUE, get: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            looping.run()
            get()?.let { return it }
            Thread.sleep(looping.pauseMs)
            if (System.currentTimeMillis() >= end) return get()
        }
    }

    /** waitFor that fails the test, naming what, if no value comes. */
    fun <T> waitFor(what: String, timeoutMs: Long = 8000, looping: Looping = Looping.DUE, get: () -> T?): T =
        waitFor(timeoutMs, looping, get) ?: throw AssertionError("waited in vain for $what")

    /** Runs the main looper until condition holds or timeoutMs pass; whether it holds. */
    fun until(timeoutMs: Long = 8000, looping: Looping = Looping.DUE, condition: () -> Boolean): Boolean =
        waitFor(timeoutMs, looping) { true.takeIf { condition() } } ?: false

    /** Runs the main looper for ms (at least one round). */
    fun idle(ms: Long = 0, looping: Looping = Looping.DUE) {
        waitFor<Unit>(ms, looping) { null }
    }

    /** root and every view under it, each before its children. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The views of the app's windows (the overlay's, the activities' and the dialogs'). */
    fun windowViews(): List<View> = WindowManagerGlobal.getInstance().windowViews.flatMap { views(it) }

    /** The first view of type T in root's tree. */
    inline fun <reified T : View> find(root: View): T? = views(root).filterIsInstance<T>().firstOrNull()

    /** The texts of the text views in root's tree, in order. */
    fun texts(root: View): List<String> = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** The app's object of type T, from its Kodein container. */
    inline fun <reified T : Any> appInstance(): T =
        (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance<T>()

    /** The preferences behind the app's Preferences. */
    fun appPreferences(): SharedPreferences = (appInstance<Preferences>() as PreferencesImpl).sharedPreferences

    /** The auth controller's preferences, where the sign-in flow keeps the token. */
    fun authPreferences(): SharedPreferences = KoinJavaComponent.get<AuthStorage>(AuthStorage::class.java).preferences

    fun authController(): DaAuthController2 = KoinJavaComponent.get(DaAuthController2::class.java)

    /** The user has seen onboarding. */
    fun onboardingSeen() {
        appPreferences().edit().putBoolean("is_show_onboarding", false).commit()
    }

    /**
     * A signed-in user: user id (named name) on the backend, its token stored for platform as the
     * sign-in flow stores them; with seenOnboarding the onboarding flag is cleared, with relogin
     * the auth controller loads the user now. Returns the user's id.
     */
    fun signIn(id: Int, name: String = "streamer", platform: String = "twitch", seenOnboarding: Boolean = false, relogin: Boolean = false): Int {
        val user = backend.addUser(id, name)
        authPreferences().edit()
            .putString("daToken", backend.issueToken(user.id))
            .putString("currentAuthPlatformId", platform)
            .commit()
        if (seenOnboarding) onboardingSeen()
        if (relogin) authController().reloginWithToken()
        return user.id
    }

    /**
     * User 41 signed in, whose broadcast was streaming to ingest/key when the app went down a
     * moment ago (the control panel resumes one saved less than 14 s before it attaches).
     */
    fun interruptedBroadcast(ingest: String, key: String) {
        signIn(41)
        val broadcast = """{"externalId":"e5","id":5,"ingestUri":"$ingest/","platform":"twitch",""" +
            """"shareUri":"","streamKey":"$key","title":"Resumed","userId":41,"scheduled":false,"twitchSaveVideo":null}"""
        appPreferences().edit()
            .putString("last_valid_broadcast", broadcast)
            .putLong("last_valid_broadcast_ts", System.currentTimeMillis())
            .commit()
    }

    /** Reads (or writes) the widget database off the main thread, which Room refuses. */
    fun <T> stored(read: Dao.() -> T): T =
        Executors.newSingleThreadExecutor().submit(Callable { appInstance<Dao>().read() }).get()

    /**
     * MainActivity opened by a returning user, on the camera screen, whose binding creates the
     * camera broadcast service: Robolectric creates none, so it is built here and handed to the bind.
     */
    fun cameraScreen(): Pair<FragmentActivity, CameraBroadcastService> {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(CameraBroadcastService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CameraBroadcastService::class.java),
            service.onBind(Intent(app, CameraBroadcastService::class.java)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        idle()
        return activity to service
    }

    /** Starts StreamingService's overlay as the app does; attachMs: the looper's clock then moved on so far. */
    fun startOverlay(attachMs: Long = 0): ServiceController<StreamingService> =
        Robolectric.buildService(StreamingService::class.java).create().also {
            if (attachMs > 0) ShadowLooper.idleMainLooper(attachMs, TimeUnit.MILLISECONDS)
        }
}
