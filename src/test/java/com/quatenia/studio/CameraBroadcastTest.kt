package com.quatenia.studio

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.features.broadcast.BroadcastStateButton
import com.quatenia.studio.features.broadcast.HttpErrorDialog
import com.quatenia.studio.features.broadcast.StartBroadcastMenuNew
import com.quatenia.studio.features.broadcast.StateBroadcastMenuNew
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.Looping.TASKS
import com.quatenia.studio.testing.AppTestSupport.appPreferences
import com.quatenia.studio.testing.AppTestSupport.authController
import com.quatenia.studio.testing.AppTestSupport.signIn
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.until
import com.quatenia.studio.testing.AppTestSupport.waitFor
import com.quatenia.studio.testing.AppTestSupport.windowViews
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.RtmpServer

/**
 * The running overlay (StreamingService, as the app starts it after sign-in):
 * its broadcast button opens the start menu, the menu's fields go into the backend's create
 * request, the creation sheet starts the created broadcast (stream and events) or asks before
 * deleting it, and a backend error opens the HTTP error page while "repeat" asks again.
 */
@RunWith(AppTestRunner::class)
class CameraBroadcastTest {

    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    /** A signed-in user of platform with camera (or screen) mode stored; the overlay's broadcast button. */
    private fun overlayButton(userId: Int, platform: String, camera: Boolean = true): BroadcastStateButton {
        val id = signIn(userId, platform = platform)
        backend.linkAccount(id, platform, true, true)
        appPreferences().edit().putBoolean("is_cam_broadcast_mode", camera).commit()
        authController().reloginWithToken()
        return overlayButton()
    }

    /** The broadcast button of the overlay that StreamingService shows. */
    private fun overlayButton(): BroadcastStateButton {
        startOverlay()
        return waitFor(looping = TASKS) { windowViews().filterIsInstance<BroadcastStateButton>().firstOrNull() }!!
    }

    private inline fun <reified T> latestDialog(): T = waitFor(looping = TASKS) { ShadowDialog.getLatestDialog() as? T }!!

    /** The start menu, opened with the button, sends its form: the creation sheet. */
    private fun createWithTitle(button: BroadcastStateButton, title: String): StateBroadcastMenuNew {
        waitFor(1500, TASKS) { null }
        button.performClick()
        val menu = latestDialog<StartBroadcastMenuNew>()
        menu.binding.textFieldComponent.setText(title)
        waitFor(500, TASKS) { null }
        menu.binding.stopButton.performClick()
        return latestDialog()
    }

    private fun createdPage(sheet: StateBroadcastMenuNew) = waitFor(looping = TASKS) {
        sheet.findViewById<TextView>(R.id.broadcast_successfully_created_title_text_view)!!
            .takeIf { it.text.toString() == RuntimeEnvironment.getApplication().getString(R.string.state_broadcast_created) }
    }

    /** The requests the user (id) sent as method to path. */
    private fun sent(userId: Int, method: String, path: String) = backend.received(method, path).filter { it.userId == userId }

    private fun broadcastOf(userId: Int) = backend.broadcasts().single { it.get("user_id")?.asInt == userId }

    @Test
    fun startCreatesTheBroadcastStreamsAndStopSendsTheStopEvent() {
        val rtmp = RtmpServer().start()
        try {
            backend.setIngestUri(rtmp.ingestUri())
            // Screen mode was stored; the user picks the camera on the overlay's mode switch.
            val button = overlayButton(41, "twitch", camera = false)
            waitFor(looping = TASKS) { windowViews().filterIsInstance<SwitchMaterial>().firstOrNull { it.id == R.id.modeSwitch && it.isAttachedToWindow } }!!.performClick()
            val sheet = createWithTitle(button, "Evening stream")
            assertNotNull(createdPage(sheet))
            val created = broadcastOf(41)
            sheet.findViewById<View>(R.id.start_broadcast_button)!!.performClick()
            // The countdown's phase shows on the button.
            assertTrue(until(5000, TASKS) { R.attr.state_broadcast_starting in button.drawableState })

            // The countdown runs out: the backend is told, the stream goes out, the start event follows.
            assertNotNull(waitFor(looping = TASKS) { sent(41, "POST", "/api/v1/broadcasts/${created.get("id").asInt}/start").firstOrNull() })
            val online = waitFor(15000, TASKS) { sent(41, "POST", "/v1/broadcast/set-online").firstOrNull() }
            assertEquals("front_camera", online!!.json().asJsonObject.get("source_type").asString)
            assertTrue(rtmp.recordings().isNotEmpty())
            val key = created.get("stream_key").asString
            assertTrue(rtmp.log(), until(10_000, TASKS) { rtmp.isPublishing(key) && button.state == BroadcastStateButton.State.STARTED })

            button.performClick()
            latestDialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertNotNull(waitFor(looping = TASKS) { sent(41, "POST", "/v1/broadcast/set-offline").firstOrNull() })
            assertEquals(BroadcastStateButton.State.STOPPED, button.state)
            assertFalse(R.attr.state_broadcast_started in button.drawableState)
        } finally {
            rtmp.stop()
        }
    }

    @Test
    fun theMenuFieldsGoIntoTheCreateRequest() {
        backend.addVideoCategory("", "20", "Gaming")
        backend.addVideoCategory("", "10", "Music")
        val button = overlayButton(42, "youtube")
        // The overlay loads the YouTube user's categories; the menu offers them and sends the picked one's id.
        waitFor("the categories", looping = TASKS) { StartBroadcastMenuNew.cachedCategories.takeIf { it.size == 2 } }
        waitFor(1500, TASKS) { null }
        button.performClick()
        val menu = latestDialog<StartBroadcastMenuNew>()
        val offered = menu.binding.categoryInput.adapter
        assertEquals(listOf("Gaming", "Music"), (0 until offered.count).map { offered.getItem(it) })
        // Music, picked as a tap on the dropdown's list picks it.
        menu.binding.categoryInput.onItemClickListener.onItemClick(null, null, 1, 1)
        menu.binding.textFieldComponent.setText("Speedrun night")
        waitFor(500, TASKS) { null }
        menu.binding.stopButton.performClick()
        assertNotNull(createdPage(latestDialog()))
        val request = sent(42, "POST", "/api/v1/broadcasts").single().json().asJsonObject
        assertEquals("Speedrun night", request.get("title").asString)
        assertEquals("youtube", request.get("platform").asString)
        // YouTube takes a description, preset with the user's donation page.
        assertEquals("https://${ApiHosts.webHost}/streamer", request.get("description").asString)
        assertEquals("10", request.getAsJsonObject("platform_specific").get("category_id").asString)
    }

    @Test
    fun aScheduledBroadcastIsListedInTheStartMenu() {
        val button = overlayButton(43, "youtube")
        backend.addUpcomingBroadcast(43, "yt-1", "Sunday show", "", "public", false, "", "2027-01-03T18:00:00Z")
        waitFor(1500, TASKS) { null }
        button.performClick()
        val menu = latestDialog<StartBroadcastMenuNew>()
        waitFor(looping = TASKS) { menu.binding.startButton.takeIf { it.isEnabled } }!!.performClick()
        val list = latestDialog<AlertDialog>().listView
        assertEquals("Sunday show", list.adapter.getItem(0))

        // The picked one is created with its own title.
        list.performItemClick(null, 0, 0)
        val request = waitFor(looping = TASKS) { sent(43, "POST", "/api/v1/broadcasts").firstOrNull() }
        assertEquals("Sunday show", request!!.json().asJsonObject.get("title").asString)
    }

    @Test
    fun withoutASignedInUserTheButtonAsksForSignIn() {
        val button = overlayButton()
        waitFor(1500, TASKS) { null }
        button.performClick()
        assertNotNull(latestDialog<DaAuthDialog>())
    }

    @Test
    fun cancellingTheCreatedBroadcastDeletesIt() {
        val sheet = createWithTitle(overlayButton(44, "twitch"), "Not today")
        assertNotNull(createdPage(sheet))
        val id = broadcastOf(44).get("id").asInt
        sheet.findViewById<View>(R.id.cancelBtn)!!.performClick()
        latestDialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertNotNull(waitFor(looping = TASKS) { backend.deletedBroadcasts().takeIf { id in it } })
        assertTrue(sent(44, "POST", "/api/v1/broadcasts/$id/start").isEmpty())
    }

    @Test
    fun aBackendErrorOpensTheHttpErrorPageAndRepeatCreatesAgain() {
        backend.failNext("POST", "/api/v1/broadcasts", 503, 1)
        val sheet = createWithTitle(overlayButton(45, "twitch"), "Second try")
        val error = waitFor(looping = TASKS) { sheet.findViewById<TextView>(R.id.errorTextView)!!.takeIf { it.text.isNotEmpty() } }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.state_broadcast_error_create), error!!.text)

        sheet.findViewById<View>(R.id.infoBtn)!!.performClick()
        latestDialog<HttpErrorDialog>().dismiss()
        sheet.findViewById<View>(R.id.repeatBtn)!!.performClick()
        assertNotNull(createdPage(sheet))
        assertEquals(2, sent(45, "POST", "/api/v1/broadcasts").size)
        assertNotNull(broadcastOf(45))
    }
}
