/*
 * Models the two kinds of feed entry, chat messages and system messages, which share an id, title,
 * body and epoch-millisecond timestamp. timestampText turns that timestamp into 24-hour
 * hours:minutes:seconds text.
 */
package com.quatenia.studio.features.broadcast.camera.activity

import java.text.SimpleDateFormat
import java.util.Date

sealed class UserActivityMessage {

    abstract val id: String

    abstract val title: String

    abstract val message: String

    abstract val timestamp: Long

    /**
     * Formatted once per instance, on first read, and then cached.
     */
    val timestampText: String by lazy { timeFormat.format(Date(timestamp)) }

    data class ChatMessage(
        override val id: String,
        override val title: String,
        override val message: String,
        val emotes: ArrayList<CentrifugaWrapper.Emote>,
        val originalPlatform: String,
        val platform: Platform,
        override val timestamp: Long
    ) : UserActivityMessage() {
        enum class Platform {
            YouTube,
            Twitch,
            Vk,
            Ok,
            Trovo,
            Unknown
        }
    }

    /**
     * The default id is a constant, so in the controller each system message that keeps it
     * replaces the one shown before.
     */
    data class SystemMessage(
        override val id: String = "ChatStateMessageId",
        override val title: String,
        override val message: String,
        override val timestamp: Long = System.currentTimeMillis(),
        val clickHandler: () -> Unit
    ) : UserActivityMessage()

    private companion object {

        /**
         * Uses the default locale and time zone, since none is passed.
         */
        private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")

    }
}
