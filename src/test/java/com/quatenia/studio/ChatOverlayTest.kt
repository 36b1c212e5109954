package com.quatenia.studio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.da.core_auth.AuthStorage
import com.da.core_auth.DaAuthController2
import com.quatenia.studio.core.component.service.StreamingService
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import standin.ChatServer

/**
 * Job 8: the overlay's activity feed shows what the chat server publishes on the signed-in user's
 * channel (messages and a donation) in order, and nothing of another channel.
 */
@RunWith(AppTestRunner::class)
class ChatOverlayTest {

    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun feedShowsTheChannelsMessagesInOrder() {
        val chat = ChatServer(backend).start()
        AppConfig.socketHost = chat.hostAndPort()
        val user = backend.addUser(31, "streamer")
        backend.linkAccount(user.id, "twitch", true, true)
        backend.issueChatToken(user.id, 3 * 24 * 3600L)
        KoinJavaComponent.get<AuthStorage>(AuthStorage::class.java).preferences.edit()
            .putString("daToken", backend.issueToken(user.id))
            .putString("currentAuthPlatformId", "twitch")
            .commit()
        val controller = KoinJavaComponent.get<DaAuthController2>(DaAuthController2::class.java)
        controller.reloginWithToken()
        val service = Robolectric.buildService(StreamingService::class.java).create().get()

        val deadline = System.currentTimeMillis() + 8000
        while (!chat.subscribed("user#31") && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        assertTrue(chat.subscribed("user#31"))
        var shown = emptyList<String>()
        // Messages and other events reach the feed through two flows, so each is published once
        // the one before it shows.
        fun showsSoon(text: String) {
            val end = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(); Thread.sleep(20)
                shown = android.view.WindowManagerGlobal.getInstance().windowViews.flatMap { texts(it) }
                if (shown.any { it.contains(text) }) break
            }
        }
        chat.publishChatMessage("user#31", "viewer1", "first hello", "twitch")
        chat.publishChatMessage("user#32", "stranger", "not for you", "twitch")
        showsSoon("first hello")
        // A donation is no chat message: the feed shows it as system text.
        chat.publishEvent("user#31", "donation", com.google.gson.JsonParser.parseString(
            """{"username":"fan","amount":"150","currency":"RUB","message":"for the new camera"}"""))
        showsSoon("for the new camera")
        chat.publishChatMessage("user#31", "viewer2", "second hello", "twitch")
        showsSoon("second hello")
        val first = shown.indexOfFirst { it.contains("first hello") }
        val second = shown.indexOfFirst { it.contains("second hello") }
        val donation = shown.indexOfFirst { it.contains("for the new camera") }
        assertTrue(first >= 0 && donation > first && second > donation)
        assertTrue(shown.none { it.contains("not for you") })
        service.stopSelf()
        chat.stop()
    }
}
