package com.quatenia.studio

import android.view.WindowManagerGlobal
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import com.quatenia.studio.testing.AppTestSupport.cameraScreen
import com.quatenia.studio.testing.AppTestSupport.authController
import com.quatenia.studio.testing.AppTestSupport.destination
import com.quatenia.studio.testing.AppTestSupport.onboardingSeen
import com.quatenia.studio.testing.AppTestSupport.signIn
import com.quatenia.studio.testing.AppTestSupport.startOverlay
import com.quatenia.studio.testing.AppTestSupport.texts
import com.quatenia.studio.testing.AppTestSupport.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.ChatServer

/**
 * The overlay's activity feed shows what the chat server publishes on the signed-in user's
 * channel (messages and a donation) in order, and nothing of another channel.
 */
@RunWith(AppTestRunner::class)
class ChatOverlayTest {

    private val backend get() = AppTestSupport.backend

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    /** The chat stand-in, and a signed-in user with a linked account and a chat token. */
    private fun signedInWithChat(userId: Int): ChatServer {
        val chat = ChatServer(backend).start()
        AppConfig.socketHost = chat.hostAndPort()
        val id = signIn(userId)
        backend.linkAccount(id, "twitch", true, true)
        backend.issueChatToken(id, 3 * 24 * 3600L)
        authController().reloginWithToken()
        return chat
    }

    @Test
    fun feedShowsTheChannelsMessagesInOrder() {
        val chat = signedInWithChat(31)
        val service = startOverlay().get()

        until { chat.subscribed("user#31") }
        assertTrue(chat.subscribed("user#31"))
        var shown = emptyList<String>()
        // Messages and other events reach the feed through two flows, so each is published once
        // the one before it shows.
        fun showsSoon(text: String) = until {
            shown = WindowManagerGlobal.getInstance().windowViews.flatMap { texts(it) }
            shown.any { it.contains(text) }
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

    /** The camera broadcast screen's activity panel shows the same feed. */
    @Test
    fun cameraScreenShowsTheChannelsMessages() {
        val chat = signedInWithChat(33)
        onboardingSeen()
        val activity = cameraScreen().first
        assertEquals(R.id.camera_broadcast_fragment, destination(activity))

        until { chat.subscribed("user#33") }
        chat.publishChatMessage("user#33", "viewer3", "hello camera", "twitch")
        until { texts(activity.window.decorView).any { it.contains("hello camera") } }

        assertTrue(texts(activity.window.decorView).any { it.contains("hello camera") })
        chat.stop()
    }
}
