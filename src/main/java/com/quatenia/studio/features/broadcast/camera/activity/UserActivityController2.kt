/*
 * Keeps an ordered feed of activity messages by merging two update streams on an IO coroutine and
 * publishing a fresh snapshot after each update. Added updates append a message, first dropping
 * any shown message with the same id, and Removed updates drop the matching message. The list, the
 * id set and the counter are private and change only inside the one collector, so they stay in
 * step, and activeCount equals the number of ids in activeIds. onChatEvent posts a localized title
 * and body through the settings source's showMessage.
 */
package com.quatenia.studio.features.broadcast.camera.activity

import com.quatenia.studio.ChatTokenRefreshed
import com.quatenia.studio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class UserActivityController2(
    private val systemMessagesSource2: ChatSettings,
    private val chatMessagesSource2: ChatMessagesSource2,
) : CoroutineScope {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the whole scope, and the
     * collector runs on Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    private val items: ArrayList<UserActivityMessage> = ArrayList()

    /**
     * Serves as a membership index for items, so remove() tells whether a message with that id is
     * currently shown.
     */
    private val activeIds: MutableSet<String?> = LinkedHashSet()

    private val messagesState: MutableStateFlow<List<UserActivityMessage>> = MutableStateFlow(emptyList())

    /** The feed's messages, oldest first; UserActivityView shows each new list. */
    val itemsFlow: StateFlow<List<UserActivityMessage>> get() = messagesState

    /**
     * Volatile so readers on other threads see the latest count; setCount is the only writer.
     */
    @Volatile
    var activeCount: Int = 0
        private set

    private val activeCountState: MutableStateFlow<Int> = MutableStateFlow(activeCount)

    /** The feed's message count, for the overlay's activity counter (positionFlow of the Java copy). */
    val unreadCount: StateFlow<Int> get() = activeCountState

    /**
     * Writes the field and the flow together so activeCount and unreadCount never disagree.
     */
    private fun setCount(count: Int) {
        activeCount = count
        activeCountState.value = count
    }

    init {
        launch {
            merge(
                systemMessagesSource2.systemMessages,
                chatMessagesSource2.messages
            ).collect { messageUpdate ->
                when (messageUpdate) {
                    is MessageUpdate.Added -> {
                        val message: UserActivityMessage = messageUpdate.message

                        // A message with an already shown id replaces the old one
                        val id: String = message.id
                        // Example: feed [a, b] gets Added with id b, so b is removed and the count
                        // goes 2 to 1, then the new b is appended and the count returns to 2,
                        // giving [a, b]; the replaced message moves to the end.
                        if (activeIds.remove(id)) {
                            items.removeAll { it.id == id }
                            setCount(activeCount - 1)
                        }

                        items.add(message)
                        activeIds.add(message.id)
                        setCount(activeCount + 1)
                    }
                    is MessageUpdate.Removed -> {
                        // A Removed update for an unknown id changes nothing, and the equal
                        // snapshot published afterwards is not re-emitted by the StateFlow.
                        if (activeIds.remove(messageUpdate.id)) {
                            items.removeAll { it.id == messageUpdate.id }
                            setCount(activeCount - 1)
                        }
                    }
                }
                // Copies the list so collectors never see later changes to the mutable ArrayList.
                messagesState.value = items.toList()
            }
        }
    }

    /**
     * A refreshed chat token (ChatAggregatorRepository.chatEvents) is told in the feed as a system
     * message; the overlay forwards each one here.
     */
    fun onChatEvent(event: ChatTokenRefreshed) {
        // Strings come from the chat source's context so they follow the current locale.
        val resources = chatMessagesSource2.context.resources
        systemMessagesSource2.showMessage(
            resources.getString(R.string.chat_source_token_changed_title),
            resources.getString(R.string.chat_source_token_changed_body)
        )
    }
}
