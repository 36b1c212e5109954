package com.quatenia.studio

import android.app.Activity
import android.widget.TextView
import com.da.core_auth.WebAuthDialog
import com.da.core_auth.WebDialogAuthActivity
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.authController
import com.quatenia.studio.testing.AppTestSupport.authPreferences
import com.quatenia.studio.testing.AppTestSupport.onboardingSeen
import com.quatenia.studio.testing.AppTestSupport.until
import com.quatenia.studio.testing.FakePlayStore
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.quatenia.studio.testing.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Sign-in: from the sign-in dialog, the backend stand-in's sign-in page redirects back
 * with a token; the web view's client takes it, the token is stored and the user loaded. That
 * first sign-in sends the launch event and, once, the install event with the Play install
 * referrer's time and campaign.
 */
@RunWith(AppTestRunner::class)
class SignInTest {

    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() {
        AppTestSupport.before()
        // The real sign-in service redirects to its own site, which the app's web view client
        // watches for.
        backend.setRedirectHost("www.auth-service.example")
    }

    @After
    fun tearDown() {
        backend.setRedirectHost(null)
        backend.setSignInDenied(false)
        AppTestSupport.after()
    }

    /**
     * Starts the app signed out with onboarding seen (so it stays on the sign-in screen), opens
     * the sign-in dialog there and picks Twitch; loads the page the app opened in its web view and
     * hands the web view client the redirect, as the web view would. Returns the dialog.
     */
    private fun signInWithTwitch(): DaAuthDialog {
        val app = RuntimeEnvironment.getApplication()
        onboardingSeen()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(R.id.da_auth_fragment, AppTestSupport.destination(activity))

        val dialog = DaAuthDialog(activity).apply { show() }
        dialog.findViewById<TextView>(R.id.auth_on_da_via_twitch_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebDialogAuthActivity::class.java.name, started.component?.className)
        Robolectric.buildActivity(WebDialogAuthActivity::class.java, started).create()
        val web = ShadowDialog.getLatestDialog() as WebAuthDialog
        val page = URL(shadowOf(web.webView).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        shadowOf(web.webView).webViewClient.shouldOverrideUrlLoading(web.webView, page.getHeaderField("Location"))
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun tokenFromTheSignInPageIsStoredAndTheUserLoaded() {
        val user = backend.addUser(11, "streamer")
        backend.setSignInUser(user.id)

        val dialog = signInWithTwitch()

        assertEquals(user.id, backend.userForToken(authPreferences().getString("daToken", null)!!))
        assertEquals("twitch", authPreferences().getString("currentAuthPlatformId", null))
        assertEquals(user.id, backend.await("GET", "/api/v1/user", 5000).userId)
        val controller = authController()
        until(5000) { controller.hasUser() && !dialog.isShowing }
        assertTrue(controller.hasUser())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun declinedSignInStoresNoTokenAndOffersThePlatformsAgain() {
        backend.setSignInDenied(true)

        val dialog = signInWithTwitch()

        assertNull(authPreferences().getString("daToken", null))
        assertTrue(dialog.isShowing)
        assertEquals(android.view.View.VISIBLE, dialog.findViewById<android.view.View>(R.id.services)!!.visibility)
    }

    @Test
    fun firstSignInSendsTheLaunchAndInstallEvents() {
        val user = backend.addUser(12, "installer")
        backend.setSignInUser(user.id)
        FakePlayStore.install(RuntimeEnvironment.getApplication(), "utm_source=google-play&utm_campaign=spring", 1_700_000_000L)

        signInWithTwitch()

        val sent = { path: String ->
            backend.received("POST", path).firstOrNull { it.userId == user.id }
        }
        until(5000) { sent("/v1/app/install") != null && sent("/v1/app/launch") != null }
        val install = sent("/v1/app/install")!!.json().asJsonObject
        assertEquals(1_700_000_000_000L, install["event_time"].asLong)
        assertEquals("spring", install["campaign_id"].asString)
        assertTrue(sent("/v1/app/launch")!!.json().asJsonObject["event_time"].asLong > 0)
    }
}
