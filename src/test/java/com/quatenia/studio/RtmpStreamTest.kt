package com.quatenia.studio

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import com.da.core_auth.AuthStorage
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.erased.instance
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.RtmpServer

/**
 * Job 5's streaming path: the overlay's control panel resumes a broadcast that was streaming when
 * the app went down, and GStreaming's RTMP client publishes it to the RTMP stand-in (nginx).
 * The encoders are devices that give no frames here, so the stream is the publish itself.
 */
@RunWith(AppTestRunner::class)
class RtmpStreamTest {

    private var rtmp: RtmpServer? = null

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() {
        rtmp?.stop()
        AppTestSupport.after()
    }

    @Test
    fun resumedCameraBroadcastPublishesToTheIngest() {
        val server = RtmpServer().start().also { rtmp = it }
        interruptedBroadcast(server.ingestUri(), "cam-key")
        app<Preferences>().broadcastMode = BroadcastMode.CAMERA

        startOverlay()

        assertTrue(server.log(), awaitWithLooper { server.isPublishing("cam-key") })
    }

    @Test
    fun unreachableIngestIsReportedAndRetriedUntilTheServerComesUp() {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val server = RtmpServer()
        rtmp = server
        interruptedBroadcast("rtmp://localhost:$port/${RtmpServer.APPLICATION}", "late-key")
        app<Preferences>().broadcastMode = BroadcastMode.CAMERA

        startOverlay()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        // Nothing listens yet: the stream reports the failed connect, and GStreaming reconnects
        // every 3 s.
        val error = runBlocking { withTimeout(10_000) { app<GStreamingController>().streamErrors.first() } }
        assertTrue(error, error.contains("connect error code"))
        server.start(port)

        assertTrue(server.log(), awaitWithLooper(15_000) { server.isPublishing("late-key") })
    }

    companion object {
        inline fun <reified T : Any> app(): T =
            (RuntimeEnvironment.getApplication() as KodeinAware).kodein.direct.instance<T>()

        /**
         * A signed-in user whose broadcast was streaming to ingest/key when the app went down a
         * moment ago (the control panel resumes one saved less than 14 s before it attaches).
         */
        fun interruptedBroadcast(ingest: String, key: String) {
            val backend = AppTestSupport.backend
            val user = backend.addUser(41, "streamer")
            KoinJavaComponent.get<AuthStorage>(AuthStorage::class.java).preferences.edit()
                .putString("daToken", backend.issueToken(user.id))
                .putString("currentAuthPlatformId", "twitch")
                .commit()
            val broadcast = """{"externalId":"e5","id":5,"ingestUri":"$ingest/","platform":"twitch",""" +
                """"shareUri":"","streamKey":"$key","title":"Resumed","userId":41,"scheduled":false,"twitchSaveVideo":null}"""
            (app<Preferences>() as PreferencesImpl).sharedPreferences.edit()
                .putString("last_valid_broadcast", broadcast)
                .putLong("last_valid_broadcast_ts", System.currentTimeMillis())
                .commit()
        }

        /** Starts the overlay service as the app does, and lets its windows attach. */
        fun startOverlay(): StreamingService {
            val service = Robolectric.buildService(StreamingService::class.java).create().get()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            return service
        }

        /** Runs the main looper (its clock too) until done() holds or timeoutMs pass. */
        fun awaitWithLooper(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                if (done()) return true
                Thread.sleep(50)
            }
            return done()
        }

        /** The views of the app's windows (the overlay's and its dialogs'). */
        fun windowViews(): List<View> {
            fun all(view: View): List<View> =
                listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
            return WindowManagerGlobal.getInstance().windowViews.flatMap { all(it) }
        }
    }
}
