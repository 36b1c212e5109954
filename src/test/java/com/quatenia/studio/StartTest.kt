package com.quatenia.studio

import android.content.ComponentName
import com.da.core_auth.AuthStorage
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.broadcast.camera.CameraBroadcastService
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.destination
import com.quatenia.studio.testing.AppTestSupport.destinations
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.erased.instance
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 1: the start routes from the splash screen by the stored token and the onboarding flag. */
@RunWith(AppTestRunner::class)
class StartTest {

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    @Test
    fun newInstallGoesFromSplashToSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = destinations(activity)

        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)

        // The sign-in screen sends a user who hasn't seen onboarding on to it.
        assertEquals(
            listOf(R.id.splash_screen_fragment, R.id.da_auth_fragment, R.id.onboarding_container_fragment),
            shown
        )
    }

    @Test
    fun storedTokenAndDismissedOnboardingGoToCameraBroadcast() {
        val user = AppTestSupport.backend.addUser(7, "streamer")
        // Stored as the sign-in flow stores them, in the auth controller's preferences.
        KoinJavaComponent.get<AuthStorage>(AuthStorage::class.java).preferences.edit()
            .putString("daToken", AppTestSupport.backend.issueToken(user.id))
            .putString("currentAuthPlatformId", "twitch")
            .commit()
        val app = RuntimeEnvironment.getApplication() as KodeinAware
        val preferences = app.kodein.direct.instance<Preferences>() as PreferencesImpl
        preferences.sharedPreferences.edit().putBoolean("is_show_onboarding", false).commit()

        // The camera screen binds to its service only if it already runs (flags 0); on a device a
        // service that isn't running doesn't connect, which Robolectric is told here.
        shadowOf(RuntimeEnvironment.getApplication())
            .declareComponentUnbindable(ComponentName(RuntimeEnvironment.getApplication(), CameraBroadcastService::class.java))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)

        assertEquals(R.id.camera_broadcast_fragment, destination(activity))
    }
}
