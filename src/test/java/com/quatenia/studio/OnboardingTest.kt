/*
 * Takes a newly signed-in user through onboarding. The test grants the camera, audio and
 * notification permissions and overlay drawing up front, so the last page has nothing left to ask
 * for. MainActivity starts on the onboarding fragment; the next-page button is clicked until the
 * pager reaches ALLOW_PERMISSIONS, and one more click dismisses onboarding. The test then expects
 * the flag to be stored, StreamingService to be started and the activity to be finishing.
 */
package com.quatenia.studio

import android.Manifest
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.onboarding.OnboardingPage
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.appPreferences
import com.quatenia.studio.testing.AppTestSupport.destination
import com.quatenia.studio.testing.AppTestSupport.signIn
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.quatenia.studio.testing.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/**
 * A signed-in user who hasn't seen onboarding pages through it; its last button, with the
 * permissions granted, sets the flag and leaves for the streaming service.
 */
@RunWith(AppTestRunner::class)
class OnboardingTest {

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    @Test
    fun dismissalSetsTheFlagAndLeavesForTheStreamingService() {
        // "newcomer" is a user who has not seen onboarding, so the app must route to it.
        signIn(21, "newcomer")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // Overlay permission too, so the final click can go straight to the service.
        ShadowSettings.setCanDrawOverlays(true)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The onboarding destination is reached only after time passes, so the clock is run 1.1 s
        // before it is checked.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(R.id.onboarding_container_fragment, destination(activity))

        val pager = activity.findViewById<ViewPager2>(R.id.onboarding_pager)!!
        val button = activity.findViewById<Button>(R.id.next_page_button)!!
        // Each click must move exactly one page; if a click fails to advance, the assertion fails
        // instead of looping forever.
        while (pager.currentItem != OnboardingPage.ALLOW_PERMISSIONS.position) {
            val page = pager.currentItem
            button.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(page + 1, pager.currentItem)
        }
        // On the permissions page the same button dismisses onboarding.
        button.performClick()
        ShadowLooper.idleMainLooper()

        // The default of true makes a missing key fail as well as a key that is still true.
        assertFalse(appPreferences().getBoolean("is_show_onboarding", true))
        assertEquals(StreamingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertTrue(activity.isFinishing)
    }
}
