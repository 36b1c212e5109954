/*
 * Converts each raw chat event from a flow into an AddAction for the wrapped downstream collector.
 * emit casts the value to CentrifugaWrapper.MessageData and maps its platform name to a Platform
 * value. It then collects EmoteSpan entries, by regex over the text for Trovo and by parsing the
 * platform-specific emote string otherwise, and wraps everything in a ChatMessage.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity

import com.quatenia.studio.AddAction
import com.quatenia.studio.ChatMessage
import com.quatenia.studio.EmoteSpan
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class ChatMessageCollector(
    private val collector: FlowCollector<AddAction>,
    private val source: ChatMessagesSource2
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any value that is not MessageData makes this cast throw, so upstream must emit only that
        // type.
        val message = value as CentrifugaWrapper.MessageData
        val platform = when (message.platformName) {
            "ok" -> UserActivityMessage.ChatMessage.Platform.Ok
            "twitch" -> UserActivityMessage.ChatMessage.Platform.Twitch
            "youtube" -> UserActivityMessage.ChatMessage.Platform.YouTube
            "vk-user" -> UserActivityMessage.ChatMessage.Platform.Vk
            "trovo" -> UserActivityMessage.ChatMessage.Platform.Trovo
            else -> UserActivityMessage.ChatMessage.Platform.Unknown
        }
        // A fresh random id per call, so the same incoming data emitted twice still yields two
        // distinct messages.
        val id = UUID.randomUUID().toString()
        val emoteSpans = mutableListOf<EmoteSpan>()
        if (platform == UserActivityMessage.ChatMessage.Platform.Trovo) {
            // Trovo emotes are found in the message text itself; the first character is dropped from the name
            CentrifugaWrapper.MessageData.emoteRegex.findAll(message.text).forEach { emote ->
                val emoteText = emote.value
                // The length check runs on the untrimmed match. For example, a match "xwave" at
                // 10..14 becomes EmoteSpan("wave", 10, 14), with an inclusive end.
                if (emoteText.length > 2) {
                    emoteSpans.add(
                        EmoteSpan(
                            emote.value.trim().removeRange(0, 1),
                            emote.range.first,
                            emote.range.last
                        )
                    )
                }
            }
        } else {
            // Emotes come as "name:start-end,start-end/name:start-end"
            val emoteList = message.platformSpecific?.emotes
            if (emoteList != null) {
                for (emoteStr in emoteList.split("/")) {
                    // Malformed groups are logged and skipped without failing the message. Spans
                    // added from a group before it failed are kept.
                    try {
                        val parts = emoteStr.split(":")
                        val name = parts[0]
                        // For "25:0-4,6-10", this adds EmoteSpan("25", 0, 4) and EmoteSpan("25",
                        // 6, 10).
                        for (offset in parts[1].split(",")) {
                            val rangeParts = offset.split("-")
                            val start = rangeParts[0].toInt()
                            val end = rangeParts[1].toInt()
                            emoteSpans.add(EmoteSpan(name, start, end))
                        }
                    } catch (e: Exception) {
                        LogUtil.log("Can't parse emote: $emoteStr, error: $e", true)
                    }
                }
            }
        }
        // Local receive time, not a time taken from the incoming data.
        val timestamp = System.currentTimeMillis()
        val chatMessage = ChatMessage(
            id,
            message.nickName,
            message.text,
            emoteSpans,
            message.platformName,
            platform,
            timestamp
        )
        // Suspends until the downstream collector has handled the action.
        collector.emit(AddAction(chatMessage))
    }
}
