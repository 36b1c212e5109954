/*
 * Robolectric tests drive a screen broadcast from the overlay service and from the camera screen's
 * mode picker. Each test that streams starts an RtmpServer and hands its ingest URI and key to
 * interruptedBroadcast, then starts the overlay with startOverlay. answerProjectionRequest then
 * finds the permission activity the overlay launched, builds it, and answers its consent request,
 * using consentResult's binder when the request is granted. Checks go to the server's publishing
 * state, the service's shadow, the posted notifications and the window's views.
 */
package com.quatenia.studio

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.SystemClock
import android.view.MotionEvent
import com.google.android.material.slider.Slider
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.widgets.AudioMixerTrackLayout
import com.quatenia.studio.features.BroadcastOverlayHost
import com.quatenia.studio.features.broadcast.MediaProjPermissionsRequestActivity
import com.quatenia.studio.features.broadcast.camera.broadcast.BroadcastControlPanelView
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.Looping.STEPS
import com.quatenia.studio.testing.AppTestSupport.appInstance
import com.quatenia.studio.testing.AppTestSupport.idle
import com.quatenia.studio.testing.AppTestSupport.interruptedBroadcast
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.until
import com.quatenia.studio.testing.AppTestSupport.windowViews
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.RtmpServer
import android.widget.AutoCompleteTextView
import android.widget.ListView
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.quatenia.studio.testing.AppTestSupport.cameraScreen
import com.quatenia.studio.testing.AppTestSupport.signIn
import org.robolectric.shadows.ShadowSettings

/**
 * In screen mode the overlay asks for the media projection before it streams; granted, the
 * overlay service streams to the RTMP stand-in in the foreground with its notification; refused,
 * nothing streams. Picked on the camera screen, the screen mode leaves for the overlay with the
 * granted projection. The audio mixer of the control panel sets the levels the audio mixing uses.
 */
@RunWith(AppTestRunner::class)
class ScreenBroadcastTest {

    /**
     * Each test instance gets one server; tearDown stops it in every test, including those that
     * never start it.
     */
    private val rtmp = RtmpServer()

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() {
        rtmp.stop()
        AppTestSupport.after()
    }

    /** Runs the overlay until it asks for the projection, and answers as the system's consent screen. */
    private fun answerProjectionRequest(granted: Boolean) {
        // The application's shadow records activities started outside an activity, such as from
        // the overlay service, so the permission request is looked for there.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var request: Intent? = null
        // Each poll drains nextStartedActivity until a null ends the sequence or the request class
        // matches, so any other activity starts are consumed while waiting; polling gives up after
        // 10 000 ms.
        assertTrue(until(10_000, STEPS) {
            request = generateSequence { app.nextStartedActivity }
                .firstOrNull { it.component?.className == MediaProjPermissionsRequestActivity::class.java.name }
            request != null
        })
        // After setup the request activity has started its consent screen for a result, which the
        // next line reads.
        val activity = Robolectric.buildActivity(MediaProjPermissionsRequestActivity::class.java, request).setup().get()
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Replying with the request's own intent lets the shadow match the request code; a refusal
        // carries no data.
        shadowOf(activity).receiveResult(
            consent.intent,
            if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            if (granted) consentResult() else null
        )
    }

    /**
     * What the system's consent screen hands back: the projection's binder. The projection itself
     * is a device; this one mirrors nothing.
     */
    private fun consentResult(): Intent {
        // The interface isn't part of the public SDK, so it is loaded by name.
        val type = Class.forName("android.media.projection.IMediaProjection")
        val binder = object : Binder() {
            // The proxy answers by return type alone: methods returning a binder get the enclosing
            // Binder, boolean methods get true, int methods get 0, and all others get null.
            val projection = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                when (method.returnType) {
                    // Inside the anonymous object, this is the Binder itself, so asBinder on the
                    // proxy returns the binder that travels in the extra.
                    IBinder::class.java -> this
                    java.lang.Boolean.TYPE -> true
                    Integer.TYPE -> 0
                    else -> null
                }
            } as IInterface

            // Binder.queryLocalInterface returning the proxy makes the AIDL Stub.asInterface hand
            // back the proxy itself instead of wrapping the binder in a remote stub.
            override fun queryLocalInterface(descriptor: String): IInterface = projection
        }
        // MediaProjectionManager.getMediaProjection reads the projection binder from this extra of
        // the result data.
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
    }

    @Test
    fun grantedProjectionStreamsInTheForeground() {
        rtmp.start()
        // The key given here is the one the server is later asked about.
        interruptedBroadcast(rtmp.ingestUri(), "screen-key")
        // get() unwraps the service controller so its shadow can be checked for the foreground
        // state.
        val service = startOverlay(attachMs = 100).get()

        answerProjectionRequest(granted = true)

        // The server's log becomes the failure message if publishing never starts.
        assertTrue(rtmp.log(), until(10_000, STEPS) { rtmp.isPublishing("screen-key") })
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertFalse(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun refusedProjectionStreamsNothing() {
        rtmp.start()
        interruptedBroadcast(rtmp.ingestUri(), "screen-key")
        startOverlay(attachMs = 100)

        answerProjectionRequest(granted = false)

        // The three seconds give a stream that was wrongly started time to appear before the
        // checks.
        idle(3000, STEPS)
        assertFalse(rtmp.isPublishing("screen-key"))
        // No recordings shows that nothing was published even briefly.
        assertTrue(rtmp.recordings("screen-key").isEmpty())
    }

    @Test
    fun screenPickedOnTheCameraScreenLeavesForTheOverlayWithTheProjection() {
        signIn(8, seenOnboarding = true)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = cameraScreen().first
        val field = activity.findViewById<AutoCompleteTextView>(R.id.select_broadcast_mode_text_view)!!
        // The position is looked up in the adapter, so the test doesn't depend on the order in
        // which modes are listed.
        val screen = (0 until field.adapter.count).first { field.adapter.getItem(it) == BroadcastMode.SCREEN }
        // A ListView holding the field's adapter acts as the parent list, so a listener that reads
        // the item through its parent finds SCREEN; the row id 0 is not used for the lookup.
        field.onItemClickListener.onItemClick(ListView(activity).apply { adapter = field.adapter }, null, screen, 0)
        // Here the consent request comes from the camera activity itself, not from a separate
        // request activity.
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, consentResult())
        idle()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // any() stops at the first StreamingService start, draining the queue only up to it.
        assertTrue(generateSequence { app.nextStartedService }.any { it.component?.className == StreamingService::class.java.name })
        assertNotNull(appInstance<MediaProjectionController>().projectionFlow.value)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theOverlayHiddenFromTheNotificationShowsAgain() {
        // The controller is kept so that further intents reach the same service instance.
        val service = startOverlay(attachMs = 100)
        val app = RuntimeEnvironment.getApplication()
        // Start ids 1 and 2 give the hide and show commands distinct ids, in that order.
        service.withIntent(Intent("com.quatenia.studio.ACTION_HIDE_UI")).startCommand(0, 1)
        idle(500, STEPS)
        // Hidden, the notification offers to show it again.
        val actions = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.flatMap { it.actions.toList() }
        // The exact list and order of the action titles is checked, not just the presence of the
        // show action.
        assertEquals(listOf(app.getString(R.string.close_app), app.getString(R.string.show_app_ui_action)), actions.map { it.title.toString() })

        service.withIntent(Intent("com.quatenia.studio.ACTION_SHOW_UI")).startCommand(0, 2)
        idle(500, STEPS)
        // The host view counts only while it is attached to a window again, not just present in
        // the list.
        assertTrue(windowViews().any { it is BroadcastOverlayHost && it.isAttachedToWindow })
    }

    @Test
    fun mixerSliderSetsTheMicrophoneLevel() {
        startOverlay(attachMs = 100)
        val panel = windowViews().filterIsInstance<BroadcastControlPanelView>().single()
        // The microphone button opens the audio mixer, whose track layouts then appear among the
        // window's views once the looper has run.
        panel.findViewById<android.view.View>(R.id.action_change_microphone_state)!!.performClick()
        idle(1000, STEPS)
        // The track with id slider1 is taken as the microphone's.
        val track = windowViews().filterIsInstance<AudioMixerTrackLayout>().first { it.id == R.id.slider1 }
        val slider = track.findViewById<Slider>(R.id.slider)!!

        // The user taps a quarter of the way along the microphone's slider.
        val x = slider.width * 0.25f
        val y = slider.height / 2f
        // Both events share the same down time, and the up event follows 50 ms later, as a real
        // tap's would.
        val time = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))

        // The level is read from the capture stream's primary parameter after the tap, with no
        // idle in between.
        val level = appInstance<GStreamingController>().gStreaming.audioCapture.stream!!.primaryParam.effectiveVolume
        // A value other than 1 shows the tap actually moved the slider, so the equality below is
        // not met trivially.
        assertNotEquals(1f, slider.value)
        assertEquals(slider.value, level, 0.001f)
    }
}
