/*
 * Turns chat traffic from a CentrifugaWrapper into MessageUpdate items and reports connection
 * state to the user as system messages. Each incoming record is mapped to a ChatMessage with a
 * platform value and emote ranges parsed from the text or from a position string. The init block
 * starts three collectors on the main thread: the first two connect or disconnect the wrapper on
 * auth events, and the third turns each state change into a message through handleCentrifugoState.
 * The messageSent flag is shared across state changes so that some notices appear only once until
 * a reset. activate() lets the UI retry a failed connection.
 */
package com.quatenia.studio.features.broadcast.camera.activity

import android.content.Context
import android.view.ContextThemeWrapper
import com.da.core_auth.ChatAuthResult
import com.da.core_auth.DaAuthController2
import com.da.studio_core.BroadcastPlatformResolver
import com.da.studio_core.common.interactor.ChatDataProvider
import com.da.studio_core.common.interactor.ChatEnabledEventUseCase
import com.quatenia.studio.Preferences as AppPreferences
import com.quatenia.studio.R
import com.quatenia.studio.features.auth.da.DaAuthDialog
import com.quatenia.studio.features.broadcast.camera.activity.CentrifugaWrapper.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID
import kotlin.coroutines.CoroutineContext

class ChatMessagesSource2(
    val context: Context,
    private val systemMessagesSource: ChatSettings,
    chatDataProvider: ChatDataProvider,
    private val preferences: AppPreferences,
    private val chatEnabledEventUseCase: ChatEnabledEventUseCase
) : CoroutineScope, KoinComponent {

    private val authController: DaAuthController2 by inject()

    /**
     * SupervisorJob keeps one failing collector from cancelling the other two, and
     * Dispatchers.Main makes every handler, along with its messageSent updates, run on the main
     * thread.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main

    /**
     * authController is a lazy Koin delegate declared above this property, so it is resolved at
     * this point during construction.
     */
    private val w = CentrifugaWrapper(
        authController, chatDataProvider, systemMessagesSource
    )

    /**
     * The mapping runs separately for each collector, and the id and timestamp are created when
     * mapping happens rather than taken from the data. An unlisted platform string such as "abc"
     * maps to Unknown.
     */
    val messages: Flow<MessageUpdate> = w.messages.map { data ->
        val platform = when (data.platform) {
            "vk-user" -> UserActivityMessage.ChatMessage.Platform.Vk
            "trovo" -> UserActivityMessage.ChatMessage.Platform.Trovo
            "ok" -> UserActivityMessage.ChatMessage.Platform.Ok
            "twitch" -> UserActivityMessage.ChatMessage.Platform.Twitch
            "youtube" -> UserActivityMessage.ChatMessage.Platform.YouTube
            else -> UserActivityMessage.ChatMessage.Platform.Unknown
        }

        val emotes = arrayListOf<CentrifugaWrapper.Emote>()
        // For Trovo, a pattern match counts only if it is longer than two characters. The code is
        // the trimmed match without its first character. The range comes from the untrimmed match
        // and is inclusive at the end.
        if (platform == UserActivityMessage.ChatMessage.Platform.Trovo) {
            // Trovo emotes are found in the message text itself
            CentrifugaWrapper.MessageData.messagePattern.findAll(data.payload).forEach { matchResult ->
                if (matchResult.value.length > 2) {
                    val emoteCode = matchResult.value.trim().substring(1)
                    val emote = CentrifugaWrapper.Emote(
                        path = emoteCode,
                        startSymbol = matchResult.range.first,
                        endSymbol = matchResult.range.last
                    )
                    emotes.add(emote)
                }
            }
        } else {
            // Format: "path:start-end,start-end/path:start-end"
            data.platformSpecific?.emotes?.let { emotesStr ->
                emotesStr.split("/").forEach { emotePositions ->
                    try {
                        // Given "abc:0-4,10-14/def:6-8", this produces abc 0..4, abc 10..14 and
                        // def 6..8. If a segment has no ":" or "-", or a number fails to parse,
                        // the exception is caught and logged and the remaining segments are still
                        // read. Pairs added from that segment before the failure are kept.
                        val positionsInfo = emotePositions.split(":")
                        val url = positionsInfo[0]
                        positionsInfo[1].split(",").forEach { positions ->
                            val positionsSet = positions.split("-")
                            val start = positionsSet[0]
                            val end = positionsSet[1]
                            emotes.add(
                                CentrifugaWrapper.Emote(
                                    path = url,
                                    startSymbol = start.toInt(),
                                    endSymbol = end.toInt()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        CentrifugaWrapper.log("Can't parse emote: $emotePositions, error: $e", true)
                    }
                }
            }
        }

        // Each record becomes a single Added update, with the user as the title and the raw
        // payload as the text.
        MessageUpdate.Added(
            UserActivityMessage.ChatMessage(
                id = UUID.randomUUID().toString(),
                title = data.user,
                message = data.payload,
                emotes = emotes,
                originalPlatform = data.platform,
                platform = platform,
                timestamp = System.currentTimeMillis()
            )
        )
    }

    /**
     * Exposes the wrapper's state object directly, so readers see the same values
     * handleCentrifugoState reacts to.
     */
    val connectionState = w.state

    /**
     * Suppresses repeat "ready" and "not supported" notices. It is cleared in the Idle state and
     * when no platform is found.
     */
    private var messageSent = false

    init {
        launch {
            // Only ChatAuthResult triggers a connect.
            authController.authRequests.collect { event ->
                when (event) {
                    is ChatAuthResult -> {
                        w.connect()
                    }
                    else -> {
                        // ignore here
                    }
                }
            }
        }
        launch {
            authController.daUserState.collect { user ->
                if (user == null) {
                    // On logout the client is dropped and the state is forced to Idle, which the
                    // state collector then reports as "not authorised".
                    w.client.disconnect()
                    w.state.value = CentrifugaWrapper.State.Idle
                } else {
                    w.connect()
                }
            }
        }
        launch {
            // The emitted value is ignored because handleCentrifugoState reads w.state.value
            // itself.
            w.state.collect {
                handleCentrifugoState()
            }
        }
    }

    private fun handleCentrifugoState() {
        val systemMsgTitle = context.resources.getString(R.string.chat_system_msg_title)
        when (w.state.value) {
            State.Connecting -> {
                val systemMsgText =
                    context.resources.getString(R.string.chat_system_msg_connecting)
                systemMessagesSource.showMessage(systemMsgTitle, systemMsgText)
            }
            State.Subscribed -> {
                // Runs on every Subscribed state, while the ready notice is shown only the first
                // time until messageSent is cleared.
                chatEnabledEventUseCase.run()
                if (!messageSent) {
                    val systemMsgText = context.resources.getString(R.string.chat_system_msg_ready)
                    systemMessagesSource.showMessage(systemMsgTitle, systemMsgText)
                    messageSent = true
                }
            }
            State.Disconnected -> {
                // A stored chat token means authorisation already happened, so the failure is
                // shown as an error whose action reconnects.
                val token = authController.readStoredAuth().chatToken

                if (token.isNullOrEmpty().not()) {
                    val systemMsgText = context.resources.getString(R.string.chat_system_msg_error)
                    systemMessagesSource.showMessageWithAction(
                        systemMsgTitle,
                        systemMsgText,
                        action = {
                            w.connect()
                        }
                    )
                } else {
                    // The platform is looked up from the account name. No match leads to the login
                    // dialog, a chat-capable platform leads to relaunching chat auth, and any
                    // other platform gets a one-time "not supported" notice.
                    val currentPlatform = BroadcastPlatformResolver.findByIdOrNull(preferences.getAccountName())
                    when {
                        currentPlatform == null -> {
                            messageSent = false

                            val systemMsgText = context.resources.getString(R.string.chat_system_msg_not_auth)
                            systemMessagesSource.showMessageWithAction(
                                systemMsgTitle,
                                systemMsgText,
                                action = {
                                    val context = ContextThemeWrapper(context, R.style.AppTheme2)
                                    DaAuthDialog(context).show()
                                }
                            )
                        }
                        currentPlatform.supportsChat -> {
                            val systemMsgText = context.resources.getString(R.string.chat_system_msg_not_ready)
                            systemMessagesSource.showMessageWithAction(
                                systemMsgTitle,
                                systemMsgText,
                                action = {
                                    authController.relaunchChatAuth(context)
                                }
                            )
                        }
                        // When the platform has no chat support and the notice was already shown,
                        // no branch matches and nothing is displayed.
                        !messageSent -> {
                            val systemMsgText = context.resources.getString(
                                R.string.chat_system_msg_not_supported,
                                currentPlatform.label
                            )
                            systemMessagesSource.showMessage(systemMsgTitle, systemMsgText)
                            messageSent = true
                        }
                    }
                }
            }
            // Idle always repeats the login prompt and clears messageSent, so a later Subscribed
            // state shows the ready notice again.
            State.Idle -> {
                messageSent = false
                val systemMsgText = context.resources.getString(R.string.chat_system_msg_not_auth)
                systemMessagesSource.showMessageWithAction(
                    systemMsgTitle,
                    systemMsgText,
                    action = {
                        val context = ContextThemeWrapper(context, R.style.AppTheme2)
                        DaAuthDialog(context).show()
                    }
                )
            }
            else -> {
                // no need to handle here
            }
        }
    }

    /**
     * Called when the activity tab is shown: a connection that failed is tried again.
     */
    fun activate() {
        // Only the Disconnected state is retried here.
        if (w.state.value == State.Disconnected) {
            w.connect()
        }
    }

    companion object
}
