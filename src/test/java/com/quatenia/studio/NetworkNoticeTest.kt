/*
 * Drives MainActivity's network callbacks by hand and checks the offline notice after each change.
 * deliver hands one event to every callback registered with the shadow ConnectivityManager, then
 * lets the main looper run a second so the UI can update. noticeShown looks for a shown TextView
 * carrying the offline_notice text. The notice must appear only when no network is left.
 */
package com.quatenia.studio

import android.net.ConnectivityManager
import android.widget.TextView
import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.views
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

/** MainActivity shows the offline notice while the device has no network. */
@RunWith(AppTestRunner::class)
class NetworkNoticeTest {

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    /**
     * Each test assigns this before calling deliver or noticeShown; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    /**
     * A TextView that holds the text but is hidden counts as not shown.
     */
    private fun noticeShown(): Boolean = views(activity.window.decorView).filterIsInstance<TextView>()
        .any { it.text.toString() == activity.getString(R.string.offline_notice) && it.isShown }

    /** Tells the registered network callbacks (MainActivity's among them) of a change. */
    private fun deliver(event: (ConnectivityManager.NetworkCallback) -> Unit) {
        // toList copies the callbacks first, so a callback that registers or unregisters during
        // delivery does not disturb the loop.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList().forEach(event)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun losingTheNetworkShowsTheOfflineNoticeAndItsReturnHidesIt() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 100 is only the network's id; each test uses distinct ids so that the networks differ.
        val network = ShadowNetwork.newInstance(100)

        deliver { it.onAvailable(network) }
        assertFalse(noticeShown())

        deliver { it.onLost(network) }
        assertTrue(noticeShown())

        deliver { it.onAvailable(network) }
        assertFalse(noticeShown())
    }

    @Test
    fun losingOneOfTwoNetworksShowsNoNotice() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val wifi = ShadowNetwork.newInstance(101)
        val mobile = ShadowNetwork.newInstance(102)
        deliver { it.onAvailable(wifi) }
        deliver { it.onAvailable(mobile) }

        // After wifi is lost, mobile is still available, so no notice; only losing both shows it.
        deliver { it.onLost(wifi) }
        assertFalse(noticeShown())

        deliver { it.onLost(mobile) }
        assertTrue(noticeShown())
    }
}
