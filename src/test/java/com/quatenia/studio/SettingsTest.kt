package com.quatenia.studio

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.da.studio_core.preferences.BroadcastBitrate
import com.da.studio_core.preferences.BroadcastResolution
import com.gitlab.aldato.libgstreaming.GStreaming
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.broadcast.camera.CameraBroadcastService
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import com.quatenia.studio.features.settings.writetodevs.WriteToDevelopersActivity
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.appInstance
import com.quatenia.studio.testing.AppTestSupport.authPreferences
import com.quatenia.studio.testing.AppTestSupport.cameraScreen
import com.quatenia.studio.testing.AppTestSupport.destination
import com.quatenia.studio.testing.AppTestSupport.idle
import com.quatenia.studio.testing.AppTestSupport.signIn
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.until
import com.quatenia.studio.testing.AppTestSupport.windowViews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import standin.RtmpServer

/**
 * The settings reached from the main menu (the streaming overlay's control
 * panel): the linked accounts and adding one on the web, the own RTMP server, the broadcast's
 * resolution and bitrate, each as the next stream from the camera screen takes it.
 */
@RunWith(AppTestRunner::class)
class SettingsTest {

    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    private val preferences: Preferences
        get() = appInstance()

    /** The main menu, opened from the control panel of the overlay that StreamingService shows. */
    private fun openMainMenu(): android.app.Dialog {
        startOverlay()
        idle(300)
        val panel = windowViews().filterIsInstance<BroadcastControlPanelView>().first()
        panel.selectedItemId = R.id.action_change_orientation
        idle()
        return ShadowDialog.getLatestDialog()
    }

    /** The accounts screen: the main menu's account button starts MainActivity there. */
    private fun openAccounts(): FragmentActivity {
        openMainMenu().findViewById<View>(R.id.account_settings_text_button)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, started).setup().get().also { idle(500) }
    }

    /** The accounts list's row of the platform titled title. */
    private fun row(activity: FragmentActivity, title: String): View {
        val recycler = activity.findViewById<RecyclerView>(R.id.accounts_recycler)!!
        rows(activity)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<CheckedTextView>(R.id.account_text_view)!!.text == title }
    }

    /**
     * Taps the accounts list's row of an account not signed in, which opens its web sign-in; the
     * web view loads the sign-in page, whose redirect back starts a page, as in a web view, which
     * the screen's client takes. Returns the activity, back on the accounts list.
     */
    private fun signInOnTheWeb(title: String): FragmentActivity {
        val activity = openAccounts()
        row(activity, title).performClick()
        idle()
        assertEquals(R.id.auth_web_view_fragment, destination(activity))
        val web = activity.findViewById<WebView>(R.id.auth_web_view)!!
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        shadowOf(web).webViewClient.onPageStarted(web, page.getHeaderField("Location"), null)
        idle(500)
        assertEquals(R.id.broadcast_accounts_settings_fragment, destination(activity))
        return activity
    }

    /** The RTMP settings screen: the accounts list's RTMP row, which isn't signed in, opens it. */
    private fun openRtmpSettings(): FragmentActivity {
        val activity = openAccounts()
        row(activity, "RTMP").performClick()
        idle()
        return activity
    }

    private fun commitRtmpSettings(activity: FragmentActivity) =
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.rtmp_settings_tool_bar)!!.menu
            .performIdentifierAction(R.id.action_commit_rtmp_settings, 0)

    /** The camera screen's broadcast button pressed: the stream goes to the RTMP settings' server. */
    private fun startStreamFromCameraScreen(): Pair<FragmentActivity, CameraBroadcastService> {
        val (activity, service) = cameraScreen()
        assertEquals(R.id.camera_broadcast_fragment, destination(activity))
        activity.findViewById<View>(R.id.change_broadcast_state_button)!!.performClick()
        idle(300)
        return activity to service
    }

    /** The titles of the accounts list's rows, in order (the list laid out first). */
    private fun rows(activity: FragmentActivity): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.accounts_recycler)!!
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<CheckedTextView>(R.id.account_text_view)!!.text.toString() }
    }

    @Test
    fun mainMenuOpensTheAccountsListingTheBackendsLinkedAccounts() {
        val id = signIn(41, "streamer41", seenOnboarding = true, relogin = true)
        backend.linkAccount(id, "youtube", true, true)
        backend.linkAccount(id, "trovo", false, false)
        backend.issueChatToken(id, 3 * 24 * 3600L)

        val activity = openAccounts()

        assertEquals(R.id.broadcast_accounts_settings_fragment, destination(activity))
        // The linked accounts come first, in the platforms' order, then the header, then the rest.
        assertEquals(
            listOf("Youtube", "Trovo", activity.getString(R.string.other_accounts), "Twitch", "OK", "Boosty", "RTMP"),
            rows(activity)
        )
        // The header is no account: a tap on it leaves the list as it is.
        row(activity, activity.getString(R.string.other_accounts)).performClick()
        idle()
        assertEquals(R.id.broadcast_accounts_settings_fragment, destination(activity))
    }

    @Test
    fun anAccountSignedInOnTheWebIsAddedAndSelected() {
        val id = signIn(45, "streamer45", seenOnboarding = true, relogin = true)
        backend.setSignInUser(id)
        backend.issueChatToken(id, 3 * 24 * 3600L)
        val activity = signInOnTheWeb("Trovo")

        assertEquals(listOf("Trovo", activity.getString(R.string.other_accounts)), rows(activity).take(2))
        assertTrue(row(activity, "Trovo").findViewById<CheckedTextView>(R.id.account_text_view)!!.isChecked)
        // Selected, its account is kept with the user's name once the user is loaded.
        until(5000) { UpdateBroadcastAccountUseCase.storedName(preferences, "trovo").isNotEmpty() }
        assertEquals("streamer45", UpdateBroadcastAccountUseCase.storedName(preferences, "trovo"))
    }

    @Test
    fun aDeclinedWebSignInAddsNoAccount() {
        val id = signIn(47, "streamer47", seenOnboarding = true, relogin = true)
        backend.issueChatToken(id, 3 * 24 * 3600L)
        val token = authPreferences().getString("daToken", null)
        backend.setSignInDenied(true)
        try {
            val activity = signInOnTheWeb("Trovo")
            // No account is signed in: the platforms in their order, with no header.
            assertEquals(listOf("Twitch", "Youtube", "OK", "Trovo", "Boosty", "RTMP"), rows(activity))
            assertEquals("twitch", preferences.selectedPlatform)
            assertEquals(token, authPreferences().getString("daToken", null))
        } finally {
            backend.setSignInDenied(false)
        }
    }

    @Test
    fun settingsOpenWriteToDevelopersAndAboutApp() {
        signIn(46, "streamer46", seenOnboarding = true, relogin = true)
        val app = RuntimeEnvironment.getApplication()
        openMainMenu().findViewById<View>(R.id.broadcast_settings_button)!!.performClick()
        idle()
        val settings = ShadowDialog.getLatestDialog()

        // Write to developers: its activity hands the support page to a browser.
        settings.findViewById<View>(R.id.write_to_developers_container)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WriteToDevelopersActivity::class.java.name, started.component?.className)
        Robolectric.buildActivity(WriteToDevelopersActivity::class.java, started).setup()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https", page.data?.scheme)

        // About the app: the licence text.
        settings.findViewById<View>(R.id.about_app_container)!!.performClick()
        idle()
        val about = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.license_message_long), about.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun rtmpSettingsRefuseAnEmptyKeyAndAUrlThatIsNoNetworkUrl() {
        signIn(42, "streamer42", seenOnboarding = true, relogin = true)
        val activity = openRtmpSettings()
        assertEquals(R.id.rtmp_settings_fragment, destination(activity))

        val url = activity.findViewById<EditText>(R.id.rtmp_url_edit_text)!!
        val key = activity.findViewById<EditText>(R.id.rtmp_key_edit_text)!!
        val commit = { commitRtmpSettings(activity) }

        url.setText("rtmp://localhost/live/")
        commit()
        assertEquals(activity.getString(R.string.this_field_is_required), key.error?.toString())
        assertNull(url.error)

        key.setError(null)
        key.setText("secret")
        url.setText("localhost/live/")
        commit()
        assertEquals(activity.getString(R.string.invalid_broadcast_url), url.error?.toString())
        assertNull(key.error)

        // Refused: nothing is stored and the screen stays.
        assertNull(preferences.rtmpUrl)
        assertNull(preferences.rtmpKey)
        assertEquals(R.id.rtmp_settings_fragment, destination(activity))
    }

    @Test
    fun ownRtmpUrlAndKeyAreWhereTheNextStreamGoes() {
        signIn(43, "streamer43", seenOnboarding = true, relogin = true)
        val rtmp = RtmpServer().start()
        try {
            val settings = openRtmpSettings()
            settings.findViewById<EditText>(R.id.rtmp_url_edit_text)!!.setText(rtmp.ingestUri() + "/")
            settings.findViewById<EditText>(R.id.rtmp_key_edit_text)!!.setText("own-key-43")
            commitRtmpSettings(settings)
            idle()
            assertEquals(R.id.broadcast_accounts_settings_fragment, destination(settings))

            val (camera, service) = startStreamFromCameraScreen()
            assertTrue(rtmp.awaitPublishing("own-key-43", 10_000))
            // Pressed again, the button stops the stream.
            camera.findViewById<View>(R.id.change_broadcast_state_button)!!.performClick()
            assertTrue(until(10_000) { !rtmp.isPublishing("own-key-43") })
            service.stopSelf()
        } finally {
            rtmp.stop()
        }
    }

    @Test
    fun changedResolutionAndBitrateAreWhatTheNextStreamIsConfiguredWith() {
        signIn(44, "streamer44", seenOnboarding = true, relogin = true)
        val rtmp = RtmpServer().start()
        try {
            preferences.rtmpUrl = rtmp.ingestUri() + "/"
            preferences.rtmpKey = "key-44"
            openMainMenu().findViewById<View>(R.id.broadcast_settings_button)!!.performClick()
            idle()
            val settings = ShadowDialog.getLatestDialog()
            // The picks as a tap on the dropdowns' lists makes them: 720p, and 2000 kbps.
            settings.findViewById<AutoCompleteTextView>(R.id.video_resolution_dropdown_list)!!
                .onItemClickListener.onItemClick(null, null, BroadcastResolution.P720.ordinal, 0)
            settings.findViewById<AutoCompleteTextView>(R.id.video_bitrate_dropdown_list)!!
                .onItemClickListener.onItemClick(null, null, BroadcastBitrate.KBPS2000.ordinal, 0)

            val (_, service) = startStreamFromCameraScreen()
            val video = streamConfig(service).video
            // Portrait streams the stored size turned; the bitrate in bits (kbps * 1024).
            assertEquals(listOf(720, 1280, 2000 * 1024), listOf(video.width, video.height, video.bitrate))
            service.stopSelf()
        } finally {
            rtmp.stop()
        }
    }

    /** What the camera service's broadcaster handed its streamer (GStreaming.start). */
    private fun streamConfig(service: CameraBroadcastService): MediaConfigs {
        val field = Broadcaster::class.java.getDeclaredField("gStreaming").apply { isAccessible = true }
        return (field.get(service.broadcaster) as GStreaming).mediaConfigs
    }
}
