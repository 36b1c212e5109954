package com.quatenia.studio

import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.da.core_auth.AuthStorage
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.features.broadcast.camera.CameraBroadcastService
import com.quatenia.studio.features.broadcast.camera.zzw.broadcast.BroadcastControlPanelView
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.destination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs 4, 11 and 12: the settings reached from the main menu (the streaming overlay's control
 * panel): the linked accounts, the own RTMP server, the broadcast's resolution and bitrate.
 */
@RunWith(AppTestRunner::class)
class SettingsTest {

    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    private val preferences: Preferences
        get() = (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance()

    /** A signed-in user who has seen onboarding, with the user loaded. */
    private fun signIn(id: Int): Int {
        val user = backend.addUser(id, "streamer$id")
        KoinJavaComponent.get<AuthStorage>(AuthStorage::class.java).preferences.edit()
            .putString("daToken", backend.issueToken(user.id))
            .putString("currentAuthPlatformId", "twitch")
            .commit()
        (preferences as PreferencesImpl).sharedPreferences.edit().putBoolean("is_show_onboarding", false).commit()
        KoinJavaComponent.get<DaAuthController2>(DaAuthController2::class.java).reloginWithToken()
        return user.id
    }

    private fun idle(ms: Long = 0) {
        val end = System.currentTimeMillis() + ms
        do {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    /**
     * The accounts screen, as the user opens it: the main menu from the control panel of the
     * overlay that StreamingService shows, its account button, which starts MainActivity there.
     */
    private fun openAccounts(): FragmentActivity {
        Robolectric.buildService(StreamingService::class.java).create()
        idle(300)
        val panel = android.view.WindowManagerGlobal.getInstance().windowViews
            .firstNotNullOf { find(it, BroadcastControlPanelView::class.java) }
        panel.selectedItemId = R.id.action_change_orientation
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.account_settings_text_button)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, started).setup().get().also { idle(500) }
    }

    /** The rows of the accounts list: the platform's title, and whether it is signed in (checked mark). */
    private fun rows(activity: FragmentActivity): List<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.accounts_recycler)!!
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<CheckedTextView>(R.id.account_text_view)!!.text.toString() }
    }

    @Test
    fun mainMenuOpensTheAccountsListingTheBackendsLinkedAccounts() {
        val id = signIn(41)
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
    }

    @Test
    fun rtmpSettingsRefuseAnEmptyKeyAndAUrlThatIsNoNetworkUrl() {
        signIn(42)
        val activity = openAccounts()
        // The RTMP row isn't signed in: it opens the RTMP settings.
        val recycler = activity.findViewById<RecyclerView>(R.id.accounts_recycler)!!
        rows(activity)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<CheckedTextView>(R.id.account_text_view)!!.text == "RTMP" }.performClick()
        idle()
        assertEquals(R.id.rtmp_settings_fragment, destination(activity))

        val url = activity.findViewById<EditText>(R.id.rtmp_url_edit_text)!!
        val key = activity.findViewById<EditText>(R.id.rtmp_key_edit_text)!!
        val commit = { activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.rtmp_settings_tool_bar)!!.menu.performIdentifierAction(R.id.action_commit_rtmp_settings, 0) }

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
}
