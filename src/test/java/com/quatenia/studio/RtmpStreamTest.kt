package com.quatenia.studio

import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.features.broadcast.BroadcastMode
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.Looping.STEPS
import com.quatenia.studio.testing.AppTestSupport.appInstance
import com.quatenia.studio.testing.AppTestSupport.interruptedBroadcast
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.until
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
import org.robolectric.shadows.ShadowLooper
import standin.RtmpServer

/**
 * The streaming path: the overlay's control panel resumes a broadcast that was streaming when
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
        appInstance<Preferences>().broadcastMode = BroadcastMode.CAMERA

        startOverlay(attachMs = 100)

        assertTrue(server.log(), until(10_000, STEPS) { server.isPublishing("cam-key") })
    }

    @Test
    fun unreachableIngestIsReportedAndRetriedUntilTheServerComesUp() {
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val server = RtmpServer()
        rtmp = server
        interruptedBroadcast("rtmp://localhost:$port/${RtmpServer.APPLICATION}", "late-key")
        appInstance<Preferences>().broadcastMode = BroadcastMode.CAMERA

        startOverlay(attachMs = 100)
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        // Nothing listens yet: the stream reports the failed connect, and GStreaming reconnects
        // every 3 s.
        val error = runBlocking { withTimeout(10_000) { appInstance<GStreamingController>().streamErrors.first() } }
        assertTrue(error, error.contains("connect error code"))
        server.start(port)

        assertTrue(server.log(), until(15_000, STEPS) { server.isPublishing("late-key") })
    }
}
