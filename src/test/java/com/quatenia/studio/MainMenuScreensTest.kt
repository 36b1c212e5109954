/*
 * Tests the main menu that the overlay opens for a signed-in user. openMainMenu seeds the backend
 * user and any donations, signs in again, starts the overlay and selects
 * R.id.action_change_orientation on the control panel, which leaves a MainMenuActivity as the
 * latest dialog. openFeedback and openProfile each start from that menu. The feedback tests check
 * the body of the POST the app sends, or the required-field error with no request sent. The
 * profile tests check the toolbar title, link, balance and donation rows.
 */
package com.quatenia.studio

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import com.quatenia.studio.features.userprofile.UserProfileDialog
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.authController
import com.quatenia.studio.testing.AppTestSupport.destination
import com.quatenia.studio.testing.AppTestSupport.find
import com.quatenia.studio.testing.AppTestSupport.signIn
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.texts
import com.quatenia.studio.testing.AppTestSupport.until
import com.quatenia.studio.testing.AppTestSupport.windowViews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.BackendServer

/**
 * The overlay's main menu (its control panel's first item, for a signed-in user)
 * opens the feedback screen, which sends the message to the backend, and the user's profile.
 */
@RunWith(AppTestRunner::class)
class MainMenuScreensTest {

    /**
     * A getter, so every read returns whatever backend AppTestSupport holds at that moment, not
     * the one it held when the class was built.
     */
    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    /** Signs user 41 in, starts the overlay and opens the main menu from its control panel. */
    private fun openMainMenu(donations: Int = 0): MainMenuActivity {
        val id = signIn(41)
        // These two values come back in the profile as "42.5 EUR".
        backend.user(id).apply { balance = 42.5f; mainCurrency = "EUR" }
        // The first donor is named, the others gave no name.
        repeat(donations) { backend.addDonation(id, "150", if (it == 0) "fan" else null, "RUB") }
        // Signing in again after the backend user is changed, and waiting for hasUser, comes
        // before the overlay starts, so the menu is built for a signed-in user.
        val auth = authController()
        auth.reloginWithToken()
        until { auth.hasUser() }
        startOverlay()
        // The overlay's window views must be attached before windowViews is searched; first()
        // throws if no control panel is shown.
        ShadowLooper.idleMainLooper()
        val panel = windowViews().filterIsInstance<BroadcastControlPanelView>().first()
        // Setting the selected item runs the panel's selection handling, and the dialog it shows
        // becomes the latest dialog; the cast fails the test if that dialog is something else.
        panel.selectedItemId = R.id.action_change_orientation
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog() as MainMenuActivity
    }

    /** Feedback from the main menu: MainActivity started on the feedback screen. */
    private fun openFeedback(): MainActivity {
        val menu = openMainMenu()
        menu.findViewById<View>(R.id.feedback_text_button)!!.performClick()
        // Robolectric only records the start intent. The test builds MainActivity from that same
        // intent so the activity sees its extras.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        // Every later lookup expects the feedback fragment's views, so the destination is checked
        // first.
        assertEquals(R.id.feedback_fragment, destination(activity))
        return activity
    }

    @Test
    fun feedbackFromTheMainMenuReachesTheBackend() {
        val activity = openFeedback()
        // The surrounding spaces let the test check trimming: "  The chat lags  " must arrive as
        // "The chat lags".
        activity.requireViewById<EditText>(R.id.feedback_message_edit_text).setText("  The chat lags  ")
        activity.requireViewById<View>(R.id.feedback_action_button).performClick()

        // The send starts on the main thread, which the waiting runs.
        val isFeedback = { r: BackendServer.Received -> r.method == "POST" && r.path.endsWith("feedback") }
        until { backend.received().any(isFeedback) }
        val sent = backend.received().first(isFeedback)
        assertEquals("The chat lags", sent.json().asJsonObject["comments"].asString)
        // "streamer" is also the name the profile test expects in its toolbar for this signed-in
        // user.
        assertEquals("streamer", sent.json().asJsonObject["name"].asString)
        until { activity.requireViewById<View>(R.id.feedback_success_text_view).isShown }
        assertTrue(activity.requireViewById<View>(R.id.feedback_success_text_view).isShown)
    }

    @Test
    fun emptyFeedbackIsRefusedWithTheRequiredFieldError() {
        val activity = openFeedback()
        val message = activity.requireViewById<EditText>(R.id.feedback_message_edit_text)
        // Whitespace only counts as empty, so this must raise the required-field error.
        message.setText("   ")
        // The stand-in serves every test of the run: only what this click sends counts.
        val before = backend.received().size
        activity.requireViewById<View>(R.id.feedback_action_button).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(activity.getString(R.string.this_field_is_required), message.error?.toString())
        // The pause gives a request started off the main thread time to arrive before the check;
        // without it a send could go unseen.
        Thread.sleep(300)
        // drop(before) leaves only the requests received after this click.
        assertTrue(backend.received().drop(before).none { it.path.endsWith("feedback") })
    }

    /** The profile opened from the main menu's avatar, once its donations are loaded. */
    private fun openProfile(donations: Int): UserProfileDialog {
        val menu = openMainMenu(donations)
        menu.findViewById<View>(R.id.avatar_image_view)!!.performClick()
        val profile = ShadowDialog.getLatestDialog() as UserProfileDialog
        // donatesLoading is shown while the donations load; the profile is returned only once it
        // is hidden.
        val loading = profile.findViewById<View>(R.id.donatesLoading)!!
        until { !loading.isShown }
        assertFalse(loading.isShown)
        return profile
    }

    @Test
    @Config(qualifiers = "h800dp") // room for both donations' rows
    fun profileFromTheMainMenuShowsTheSignedInUser() {
        val profile = openProfile(donations = 2)

        // The toolbar title is the user's name.
        assertEquals("streamer", find<Toolbar>(profile.window!!.decorView)!!.title)
        val link = profile.findViewById<TextView>(R.id.donateLink)!!.text.toString()
        // The link is passed as the message, so a failure shows the actual text.
        assertTrue(link, link.endsWith("/streamer"))
        assertEquals("42.5 EUR", profile.findViewById<TextView>(R.id.balance)!!.text.toString())
        assertEquals(View.GONE, profile.findViewById<View>(R.id.noDonates)!!.visibility)
        val list = profile.findViewById<RecyclerView>(R.id.donateList)!!
        // The RecyclerView lays out its rows later, so the test waits for both children.
        until { list.childCount == 2 }
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)).take(2) }
        // Each row's first two texts are the name and the amount. For donations = 2, the named
        // donor "fan" comes first and the nameless one shows the anonymous string, both "150 RUB".
        assertEquals(listOf(listOf("fan", "150 RUB"), listOf(profile.context.getString(R.string.user_profile_anonymous), "150 RUB")), rows)
    }

    @Test
    fun profileWithoutDonationsSaysSo() {
        val profile = openProfile(donations = 0)

        // With no donations, the noDonates view is the only thing that tells the user.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.noDonates)!!.visibility)
    }
}
