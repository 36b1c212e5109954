/*
 * Robolectric tests of the camera screen's two widget pages: the page that adds a web widget and
 * the widget settings page. setUp empties the widget store through stored. cameraScreen signs in
 * and returns the camera activity with its NavController. Each test then navigates to a page,
 * fills fields and presses save through save, which acts on whatever page is the nav host's
 * primary fragment. The checks read field errors, the current destination, the stored rows, and
 * either the widgets shown on the camera screen or the back stack entry's saved state that the
 * page hands back.
 */
package com.quatenia.studio

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.da.studio_core.common.model.WidgetType
import com.gitlab.aldato.libgstreaming.SceneWidget
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.features.common.model.WidgetInfo
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.idle
import com.quatenia.studio.testing.AppTestSupport.signIn
import com.quatenia.studio.testing.AppTestSupport.stored
import com.quatenia.studio.testing.AppTestSupport.until
import com.quatenia.studio.testing.AppTestSupport.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The camera screen's widget pages: the page that adds a web widget by its
 * address, and the widget settings page, each opened over the running camera screen.
 */
@RunWith(AppTestRunner::class)
class WidgetPagesTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.before()
        // The store is emptied after the shared setup, so every test starts with no widgets; the
        // settings test then fills it with its own single row.
        stored { replaceAll(emptyList()) }
    }

    @After
    fun tearDown() = AppTestSupport.after()

    /** A signed-in user who has seen onboarding reaches the camera screen. */
    private fun cameraScreen(): Pair<FragmentActivity, NavController> {
        signIn(8, seenOnboarding = true)
        val activity = AppTestSupport.cameraScreen().first
        // The camera destination is asserted first, so later navigate calls go from a known screen
        // and returns to it can be recognised.
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment_container) as NavHostFragment
        assertEquals(R.id.camera_broadcast_fragment, host.navController.currentDestination?.id)
        return activity to host.navController
    }

    /** The page shown: the given fields are filled in, then its save item pressed. */
    private fun save(activity: FragmentActivity, vararg fields: Pair<Int, String>): View {
        // Idling first lets a pending navigation settle, so the primary navigation fragment is the
        // page just opened.
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment_container)!!
        val page = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Only the given fields are set; the others keep their earlier text. A second save on the
        // same page therefore reuses the name and height typed before.
        fields.forEach { (id, text) -> page.findViewById<EditText>(id)!!.setText(text) }
        // Both pages' toolbars carry the same commit item id, so one action serves the add and
        // settings pages.
        views(page).filterIsInstance<Toolbar>().first().menu.performIdentifierAction(R.id.action_commit_video_settings, 0)
        // The page's view is returned so that the caller can read field errors; a refused save
        // leaves the same view in place.
        return page
    }

    @Test
    fun addPageRefusesAnAddressThatIsNoNetworkUrlAndASizeOutOfRange() {
        val (activity, nav) = cameraScreen()
        nav.navigate(R.id.add_external_web_widget_fragment)
        val name = R.id.widget_name_edit_text to "Alerts"
        // The address has no scheme, so it is refused as a broadcast URL.
        val page = save(activity, name, R.id.url_address_edit_text to "example.org/alerts",
            R.id.width_in_px_edit_text to "300", R.id.height_in_px_edit_text to "200")
        assertEquals(app.getString(R.string.invalid_broadcast_url), page.findViewById<EditText>(R.id.url_address_edit_text)!!.error)

        save(activity, R.id.url_address_edit_text to "https://example.org/alerts", R.id.width_in_px_edit_text to "5000")
        // The expected error is the size-range string formatted with 1000 and 40, the same way the
        // page builds its message.
        assertEquals(app.getString(R.string.incorrect_size_range, 1000, 40), page.findViewById<EditText>(R.id.width_in_px_edit_text)!!.error)
        // Neither refused save leaves the add page.
        assertEquals(R.id.add_external_web_widget_fragment, nav.currentDestination?.id)
    }

    @Test
    fun addPageHandsTheNewWebWidgetToTheCameraScreen() {
        val (activity, nav) = cameraScreen()
        // The camera screen's editor panel's add button.
        views(activity.window.decorView).first { it.id == R.id.add_web_widget_button }.performClick()
        save(activity, R.id.widget_name_edit_text to "Alerts", R.id.url_address_edit_text to "https://example.org/alerts",
            R.id.width_in_px_edit_text to "300", R.id.height_in_px_edit_text to "200")
        // The 300 ms give the page's save time to navigate back to the camera screen.
        idle(300)

        // Back on the camera screen, the new widget is stored and shown.
        assertEquals(R.id.camera_broadcast_fragment, nav.currentDestination?.id)
        // single() fails unless the save stored exactly one row.
        val added = stored { getAll() }.single()
        // The size fields' texts "300" and "200" are stored as the floats 300f and 200f.
        assertEquals(listOf("Alerts", "https://example.org/alerts", WidgetType.WEB, 300f, 200f, true),
            listOf(added.name, added.url, added.type, added.width, added.height, added.enabled))
        // The widget shows once the returning screen is bound to its service again.
        val shown = { activity.findViewById<ViewGroup>(R.id.widgets_layout)!!.children.map { (it as SceneWidget).wid }.toList() }
        // The camera screen shows the widget only after it binds to its service again, so the test
        // polls until it appears.
        until { shown().isNotEmpty() }
        assertEquals(listOf(added.id), shown())
    }

    @Test
    fun settingsPageStoresTheChangeAndHandsTheWidgetBack() {
        stored {
            // The row is a web widget with id w1, sized 300 by 200; its other positional values
            // are not checked.
            replaceAll(listOf(WidgetEntity("w1", "Alerts", "", "https://example.org/alerts", WidgetType.WEB,
                WidgetClass.BuiltIn.WebPage, true, false, 1, 300f, 200f, 10f, 20f, 1f, 1f, 0f, 0f, 1f, 1f, 1f, true)))
        }
        val (activity, nav) = cameraScreen()
        // The camera screen's back stack entry is kept before navigating away, so its saved state
        // can be read after the page returns.
        val camera = nav.currentBackStackEntry!!
        val widget = stored { getAll() }.single().toWidgetInfo(Orientation.PORTRAIT)
        // The widget goes to the page as an argument under WIDGET_INFO_ARGUMENT, converted from
        // the stored row for portrait.
        nav.navigate(R.id.widget_settings_fragment, bundleOf(WIDGET_INFO_ARGUMENT to widget))
        // Height is left untouched, so it stays 200 in both the row and the widget handed back.
        save(activity, R.id.widget_name_edit_text to "Goals", R.id.url_address_edit_text to "https://example.org/goals",
            R.id.width_in_px_edit_text to "500")

        until(5000) { nav.currentDestination?.id == R.id.camera_broadcast_fragment }
        assertEquals(R.id.camera_broadcast_fragment, nav.currentDestination?.id)
        val row = stored { getAll() }.single()
        assertEquals(listOf("w1", "Goals", "https://example.org/goals", 500f, 200f), listOf(row.id, row.name, row.url, row.width, row.height))
        // The camera screen's entry receives the changed widget under this key.
        val handed = camera.savedStateHandle.get<WidgetInfo>("com.quatenia.studio.KEY_CHANGED_WEB_WIDGET_CONFIG")!!
        assertEquals(listOf("w1", "Goals", "https://example.org/goals", 500f, 200f), listOf(handed.id, handed.name, handed.url, handed.width, handed.height))
    }
}
