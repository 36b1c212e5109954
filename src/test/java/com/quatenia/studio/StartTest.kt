package com.quatenia.studio

import android.Manifest
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.cameraScreen
import com.quatenia.studio.testing.AppTestSupport.destination
import com.quatenia.studio.testing.AppTestSupport.destinations
import com.quatenia.studio.testing.AppTestSupport.signIn
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The start routes from the splash screen by the stored token and the onboarding flag. */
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
        // Stored as the sign-in flow stores them, in the auth controller's preferences.
        signIn(7, seenOnboarding = true)

        val activity = cameraScreen().first

        assertEquals(R.id.camera_broadcast_fragment, destination(activity))
        // Camera and microphone aren't granted yet: the screen asks for them.
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList()
        )
    }
}
