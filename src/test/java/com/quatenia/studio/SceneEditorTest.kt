/*
 * Drives the overlay's scene editor inside a running StreamingService. openEditor restarts the
 * service, waits for its WidgetsLayout and opens the editor with the editor chip. addFromMenu,
 * frameOf, saveSettings and openSettings then act on the add menu, widget frames and settings page
 * found among the window views and dialogs. The editor writes widgets to the database only after
 * its layout has been quiet for 2 s, so storedAfterSave runs the clock past that and waits for the
 * expected rows. setUp empties the stored widgets, and tearDown destroys any service still
 * running.
 */
package com.quatenia.studio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.gitlab.aldato.libgstreaming.SceneWidget
import com.quatenia.studio.core.platform.view.widget.BaseChatWidget
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.broadcast.GetPictureRequestActivity
import com.da.studio_core.common.model.WidgetType
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.features.editor.SceneEditorView
import com.quatenia.studio.features.editor.WidgetsLayout
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.authController
import com.quatenia.studio.testing.AppTestSupport.idle
import com.quatenia.studio.testing.AppTestSupport.signIn
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.stored
import com.quatenia.studio.testing.AppTestSupport.views
import com.quatenia.studio.testing.AppTestSupport.waitFor
import com.quatenia.studio.testing.AppTestSupport.windowViews
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The scene editor of the running overlay (StreamingService) adds, moves and
 * removes widgets and keeps them in the database; the widget settings page changes a widget.
 */
@RunWith(AppTestRunner::class)
class SceneEditorTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.before()
        // The editor loads stored widgets on attach, so each test starts from an empty table.
        stored { replaceAll(emptyList()) }
    }

    @After
    fun tearDown() {
        // Null when no overlay was started or a test already destroyed it, so it is never
        // destroyed twice.
        service?.destroy()
        AppTestSupport.after()
    }

    private var service: org.robolectric.android.controller.ServiceController<StreamingService>? = null

    /** (Re)starts the overlay as the app does and opens its editor page with the editor chip. */
    private fun openEditor(): WidgetsLayout {
        // Destroying the previous service first makes a second call, as at the restore check, load
        // the widgets again from the database.
        service?.destroy()
        service = startOverlay()
        // waitFor keeps asking until a WidgetsLayout exists; lastOrNull takes the most recently
        // added one.
        val layout = waitFor("the overlay") { windowViews().filterIsInstance<WidgetsLayout>().lastOrNull() }
        // The service shows its window again after 50 ms; the editor loads the stored widgets on
        // each attach.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        idle(500)
        val chip = windowViews().filterIsInstance<Chip>().last { it.id == R.id.show_editor_chip }
        // The chip is marked pressed before the click, as a finger press would leave it.
        chip.isPressed = true
        chip.performClick()
        assertEquals(true, layout.isEditorVisible)
        return layout
    }

    /** The editor's add button, then the widgets menu's row of that class. */
    private fun addFromMenu(widgetClass: WidgetClass) {
        // The first shown floating action button is the editor's add button.
        windowViews().first { it is com.google.android.material.floatingactionbutton.FloatingActionButton && it.isShown }.performClick()
        // The menu row is matched by the class's localized title in its widgetTitle view.
        val title = widgetClass.getTitle(app)
        val row = waitFor("the menu row") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let(::views)
                ?.firstOrNull { it is TextView && it.text == title && it.id == R.id.widgetTitle }
        }
        (row.parent as View).performClick()
    }

    private fun frameOf(widget: View) = waitFor("the widget's frame") {
        // The frame is matched by identity (===) with the widget it owns.
        windowViews().filterIsInstance<SceneEditorView>().firstOrNull { it.owner === widget }
    }

    /** The settings page: its fields are filled in and its save item pressed. */
    private fun saveSettings(name: String, url: String?, width: String) {
        val page = ShadowDialog.getLatestDialog().window!!.decorView
        page.findViewById<EditText>(R.id.widget_name_edit_text)!!.setText(name)
        // A null url leaves the URL field as it is, as when an existing widget is edited.
        url?.let { page.findViewById<EditText>(R.id.url_address_edit_text)!!.setText(it) }
        page.findViewById<EditText>(R.id.width_in_px_edit_text)!!.setText(width)
        // Runs the toolbar's done item as a tap on it would.
        page.findViewById<Toolbar>(R.id.tool_bar)!!.menu.performIdentifierAction(R.id.action_done, 0)
    }

    /** The editor saves once its layout has been quiet for 2 s. */
    private fun storedAfterSave(what: String, done: (List<WidgetEntity>) -> Boolean): List<WidgetEntity> {
        // 2.1 s passes the editor's 2 s quiet period; waitFor then repeats until the stored list
        // satisfies done.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        return waitFor(what) { stored { getAll() }.takeIf(done) }
    }

    /** A web widget kept from an earlier session, which the editor restores. */
    private fun restoredWebWidget(): View {
        stored {
            // A single web widget with id "w1" named "Alerts", which the settings tests change or
            // leave alone.
            replaceAll(listOf(WidgetEntity("w1", "Alerts", "", "https://example.org/alerts", WidgetType.WEB,
                WidgetClass.BuiltIn.WebPage, true, false, 1, 300f, 200f, 10f, 20f, 1f, 1f, 0f, 0f, 1f, 1f, 1f, true)))
        }
        val layout = openEditor()
        // singleOrNull stays null until exactly one widget is restored.
        return waitFor("the restored widget") { layout.editableWidgets.singleOrNull() } as View
    }

    /** The widget's frame's popup, then its "widget settings" item. */
    private fun openSettings(widget: View) {
        frameOf(widget).findViewById<View>(R.id.settingsBtn)!!.performClick()
        windowViews().first { it.id == R.id.show_widget_configs_button }.performClick()
    }

    @Test
    fun addedMovedAndRemovedWidgetsAreStoredForTheNextEditor() {
        val layout = openEditor()
        // The scene's watermark is on by default and shows opaque.
        assertEquals(255, layout.watermarkWidget.imageAlpha)
        addFromMenu(WidgetClass.BuiltIn.WebPage)
        saveSettings("Alerts", "https://example.org/alerts", "300")
        // The settings page saved above is what creates the web widget.
        val web = waitFor("the web widget") { layout.editableWidgets.singleOrNull() } as View

        addFromMenu(WidgetClass.BuiltIn.Image)
        // The image class starts a picture picker; the test builds it from the started intent and
        // answers its request with a temporary PNG file, as a gallery would.
        val picker = Robolectric.buildActivity(GetPictureRequestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val picture = File.createTempFile("picture", ".png")
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The image widget is whichever editable widget is not the web one.
        val image = waitFor("the image widget") { layout.editableWidgets.firstOrNull { it !== web } } as View

        // Dragged by its frame 40 px right and 60 px down.
        val frame = frameOf(web)
        // The frame's own position is used as the touch point, and the stored position is checked
        // against it.
        val (x, y) = frame.x to frame.y
        fun touch(action: Int, dx: Float, dy: Float) = frame.dispatchTouchEvent(
            MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x + dx, y + dy, 0))
        // DOWN, MOVE and UP in order make one drag; for a frame at (10, 20), the stored portrait
        // position should be (50, 80).
        touch(MotionEvent.ACTION_DOWN, 0f, 0f); touch(MotionEvent.ACTION_MOVE, 40f, 60f); touch(MotionEvent.ACTION_UP, 40f, 60f)

        frameOf(image).findViewById<View>(R.id.settingsBtn)!!.performClick()
        windowViews().first { it.id == R.id.delete_widget_button }.performClick()
        // After the image is deleted, only the moved web widget may remain stored.
        val stored = storedAfterSave("one stored widget") { it.size == 1 }.single()

        assertEquals(listOf("Alerts", "https://example.org/alerts", WidgetClass.BuiltIn.WebPage), listOf(stored.name, stored.url, stored.widgetClass))
        assertEquals(listOf(x + 40f, y + 60f), listOf(stored.portraitX, stored.portraitY))
        // The next editor restores it from there.
        val next = openEditor()
        val restored = waitFor("the restored widget") { next.editableWidgets.singleOrNull() }
        // The restored widget carries the dragged x, so the move survived the restart.
        assertEquals(x + 40f, restored.widgetSettings().portraitX)
    }

    @Test
    fun chatWidgetAddedSignedOutShowsItsErrorAndConnectsAfterSignIn() {
        // A platform chosen on the accounts screen offers the chat widget before the sign-in.
        AppTestSupport.appInstance<Preferences>().selectedPlatform = "twitch"
        // Opened signed out, so the chat widget must first show its not-signed-in error.
        val layout = openEditor()
        addFromMenu(WidgetClass.BuiltIn.Chat)
        val chat = waitFor("the chat widget") { layout.editableWidgets.singleOrNull() } as BaseChatWidget
        val error = frameOf(chat).findViewById<MaterialButton>(R.id.errorActionBtn)!!
        waitFor("the not-signed-in error") { error.takeIf { it.isShown } }
        // The extra second lets the widget settle before its error text is compared.
        idle(1000)
        assertEquals(app.getString(R.string.webwidget_not_auth), error.text.toString())

        val backend = AppTestSupport.backend
        val id = signIn(51)
        backend.linkAccount(id, "twitch", true, true)
        // 3 * 24 * 3600 = 259200 seconds, a token valid for three days.
        val token = backend.issueChatToken(id, 3 * 24 * 3600L)
        authController().reloginWithToken()
        // The chat page is opened with the chat token that the chat aggregator issued the user.
        waitFor("the chat page") { shadowOf(chat.iWebView).lastLoadedUrl?.takeIf { it.contains("token=$token") } }
        // Once the chat page loads with the token, the error button is hidden.
        assertEquals(false, error.isShown)
    }

    @Test
    fun webWidgetPlacedInTheOverlaysEditorShowsOnTheCameraScreenAtTheNextStart() {
        // seenOnboarding makes the next start go to the camera screen instead of onboarding.
        signIn(8, seenOnboarding = true)
        openEditor()
        addFromMenu(WidgetClass.BuiltIn.WebPage)
        saveSettings("Crossbar", "https://cross.example.net/bar", "300")
        val stored = storedAfterSave("the overlay's widget") { it.size == 1 }.single()
        service?.destroy()
        // Cleared so that tearDown does not destroy the service again.
        service = null

        // The next start brings the returning user to the camera screen, which restores the scene.
        val activity = AppTestSupport.cameraScreen().first
        val shown = waitFor("the widget on the camera screen") {
            // Each child of widgets_layout is a SceneWidget; takeIf keeps waiting while the list
            // is empty.
            activity.findViewById<ViewGroup>(R.id.widgets_layout)!!.children.map { (it as SceneWidget).wid }.toList().takeIf { it.isNotEmpty() }
        }
        // The camera screen shows exactly the widget the overlay stored, matched by id.
        assertEquals(listOf(stored.id), shown)
    }

    @Test
    fun settingsSavedOnThePageChangeTheWidgetAndItsStoredConfig() {
        val widget = restoredWebWidget()
        openSettings(widget)
        saveSettings("Goals", null, "500")

        // The widget changes at once, while the database is written only after the quiet period.
        val settings = (widget as EditableWidget).widgetSettings()
        assertEquals(listOf("Goals", 500f), listOf(settings.name, settings.width))
        val stored = storedAfterSave("the changed config") { it.singleOrNull()?.name == "Goals" }.single()
        // The id and url are kept from the restored entity; only the name and width change.
        assertEquals(listOf("w1", "https://example.org/alerts", 500f), listOf(stored.id, stored.url, stored.width))
    }

    @Test
    fun sizeOutOfRangeIsRefusedWithItsErrorAndChangesNothing() {
        val widget = restoredWebWidget()
        openSettings(widget)
        // A width of 5000 is outside the accepted range.
        saveSettings("Goals", null, "5000")

        val width = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.width_in_px_edit_text)!!
        // The error is the app's incorrect_size_range message formatted with 1000 and 40.
        assertEquals(app.getString(R.string.incorrect_size_range, 1000, 40), width.error.toString())
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
        // Refusing the save leaves the page open and keeps the old name, although the name field
        // already says "Goals".
        assertEquals("Alerts", (widget as EditableWidget).widgetSettings().name)
    }
}
