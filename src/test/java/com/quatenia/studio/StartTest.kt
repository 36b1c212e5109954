package com.quatenia.studio

import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.destinations
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.quatenia.studio.testing.AppTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job 1: a new install starts on the splash screen and is routed to sign-in, then onboarding. */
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
}
