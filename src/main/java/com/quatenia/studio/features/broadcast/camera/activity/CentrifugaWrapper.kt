/*
 * Wraps a Centrifuge websocket client that listens on the signed-in user's personal channel and
 * turns its traffic into chat data and connection status. Construction builds the client and
 * starts connect, which runs on a background coroutine: it fetches a token and the current user,
 * registers the user's channel subscription and then connects. Each publication on that channel is
 * decoded as a JSON envelope. Envelopes of type "message" are emitted on the messages flow, and
 * other types go to ChatSettings as information. Client and subscription callbacks log, report
 * through systemMessagesSource and move the state flow between Connecting, Subscribed and
 * Disconnected.
 */
package com.quatenia.studio.features.broadcast.camera.activity

import android.util.Log
import com.da.core_auth.DaAuthController2
import com.da.studio_core.common.interactor.ChatDataProvider
import com.quatenia.studio.AppConfig
import com.da.core_entities.models.DaUserEntity
import io.github.centrifugal.centrifuge.Client as CentrifugeClient
import io.github.centrifugal.centrifuge.Subscription as CentrifugeSubscription
import io.github.centrifugal.centrifuge.ConnectEvent
import io.github.centrifugal.centrifuge.DisconnectEvent
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.SubscribeErrorEvent
import io.github.centrifugal.centrifuge.MessageEvent
import io.github.centrifugal.centrifuge.PublishEvent
import io.github.centrifugal.centrifuge.RefreshEvent
import io.github.centrifugal.centrifuge.TokenCallback
import io.github.centrifugal.centrifuge.PrivateSubEvent
import com.quatenia.studio.Success
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.ServerSubscribeEvent
import io.github.centrifugal.centrifuge.SubscribeSuccessEvent
import io.github.centrifugal.centrifuge.UnsubscribeEvent
import io.github.centrifugal.centrifuge.JoinEvent
import io.github.centrifugal.centrifuge.LeaveEvent
import io.github.centrifugal.centrifuge.DuplicateSubscriptionException
import java.nio.charset.Charset
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class CentrifugaWrapper(
    private val authController: DaAuthController2,
    private val chatDataProvider: ChatDataProvider,
    private val systemMessagesSource: ChatSettings,
) {

    /**
     * Assigned in init before connect runs, so the coroutine and the callbacks always see an
     * initialised client.
     */
    lateinit var client: CentrifugeClient

    /**
     * The unbounded extra buffer means tryEmit in onPublish does not fail when collectors lag.
     * With no collector attached and no replay, emitted messages are not kept.
     */
    val messages = MutableSharedFlow<MessageData>(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Starts at Connecting because init calls connect straight away.
     */
    private val _state = MutableStateFlow<State>(State.Connecting)

    /** The connection state; ChatMessagesSource2 shows a system message for each value. */
    val state: MutableStateFlow<State> get() = _state

    /**
     * Set on the caller's thread and cleared on the IO coroutine, so it is volatile to make the
     * cleared value visible to later callers.
     */
    @Volatile
    private var connecting = false

    private val subListener =
        object : SubscriptionEventListener() {

            // ignoreUnknownKeys lets envelopes and messages carry extra fields without failing the
            // decode.
            private val json = Json { ignoreUnknownKeys = true }

            override fun onSubscribeSuccess(sub: CentrifugeSubscription, event: SubscribeSuccessEvent) {
                logSilently("onSubscribeSuccess, = $event")
                systemMessagesSource.log("Centifugo subscribed, ${sub.channel}")
                // Only a successful subscription, not the connect event, moves the state to
                // Subscribed.
                _state.value = State.Subscribed
            }

            override fun onSubscribeError(sub: CentrifugeSubscription, event: SubscribeErrorEvent) {
                val message = "onSubscribeError, = ${event.code}, ${event.message}"
                log(message, true)
                systemMessagesSource.log("onSubscribeError, ${event.code}, ${event.message}")
                _state.value = State.Disconnected
            }

            override fun onUnsubscribe(sub: CentrifugeSubscription, value: UnsubscribeEvent) {
                logSilently("onUnsubscribe, = $value")
                systemMessagesSource.log("unsubscribed, ${sub.channel}")
            }

            // An envelope such as {"type":"message","data":{...},"timestamp":1.0} has its data
            // decoded into MessageData and emitted. Any other type, for example "x", calls
            // showInformation("x", envelope.toString()).
            override fun onPublish(sub: CentrifugeSubscription, event: PublishEvent) {
                // The payload bytes are read with the platform default charset.
                val message = event.data.toString(Charset.defaultCharset())
                try {
                    val data = json.decodeFromString<SocketData>(message)
                    if (data.type == "message") {
                        val messageData =
                            json.decodeFromJsonElement(MessageData.serializer(), data.data)
                        messages.tryEmit(messageData)
                    } else {
                        systemMessagesSource.showInformation(data.type, data.toString())
                    }
                } catch (ex: Exception) {
                    val errorMessage = "onPublish error = $ex"
                    log(errorMessage, true)
                }
            }

        }

    init {
        // The query asks the server for the protobuf transport format; only the publication
        // payloads are treated as JSON.
        client = CentrifugeClient(
            "wss://${AppConfig.socketHost}/ws?format=protobuf",
            Options(),
            createListener()
        )
        connect()
    }

    /**
     * Returns at once while an earlier attempt's coroutine is still running. Otherwise it sets
     * Connecting and does the token, user and subscribe work off the main thread.
     */
    fun connect() {
        if (connecting) return
        connecting = true
        _state.value = State.Connecting
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            delay(1000)
            // Any non-Success result becomes an empty token, which sends the flow to the
            // Disconnected branch.
            val token: String = when (val tokenResult = chatDataProvider.getTokenAndActivate()) {
                is Success<*> -> tokenResult.a as String
                else -> ""
            }
            // A missing user, like an empty token, also leads to Disconnected.
            val user = authController.daUserState.value as DaUserEntity?
            if (token.isNotEmpty() && user != null) {
                // A user with id 42 gives the channel "user#42".
                val channelName = "user#" + user.id
                // queue the token on the client's executor
                client.setToken(token)
                val subscription = client.getSubscription(channelName)
                // register the subscription unless the client already holds one for this channel
                if (subscription == null) {
                    client.newSubscription(channelName, subListener).subscribe()
                }
                // The subscription is registered before connecting so it is set up together with
                // the connection.
                client.connect()
            } else {
                _state.value = State.Disconnected
            }
            connecting = false
        }
    }

    private fun createListener(): EventListener {
        return object : EventListener() {


            override fun onConnect(client: CentrifugeClient, event: ConnectEvent) {
                logSilently("onConnect, = $event")
            }

            override fun onSubscribe(client: CentrifugeClient, event: ServerSubscribeEvent) {
                logSilently("onSubscribe, ${event.channel}")
            }

            override fun onDisconnect(client: CentrifugeClient, event: DisconnectEvent) {
                val message = "onDisconnect, = ${event.reason}, reconnect = ${event.reconnect}"
                log(message, true)
                systemMessagesSource.log("Centifugo onDisconnect: ${event.reason}")
                // When the library will reconnect by itself the state is left unchanged; only a
                // disconnect without reconnect sets Disconnected.
                if (event.reconnect as Boolean) return
                _state.value = State.Disconnected
            }

            fun onUnsubscribe(event: UnsubscribeEvent) {
                logSilently("onUnsubscribe, = $event")
            }

            /**
             * Reports the exception message, if any, but does not change the state.
             */
            override fun onError(client: CentrifugeClient, event: ErrorEvent) {
                val errorMessage = "onError, = $event"
                log(errorMessage, true)
                systemMessagesSource.log("Centifugo error: ${(event.exception as Throwable?)?.message}")
            }


            override fun onPrivateSub(
                client: CentrifugeClient,
                event: PrivateSubEvent,
                reason: TokenCallback
            ) {
                super.onPrivateSub(client, event, reason)
            }

            fun onEvent() {}

            fun onJoin(event: JoinEvent) {
                logSilently("onJoin, = $event")
            }

            fun onLeave(event: LeaveEvent) {
                logSilently("onLeave, = $event")
            }

            override fun onMessage(client: CentrifugeClient, event: MessageEvent) {
                logSilently("onMessage, = $event")
            }

            override fun onRefresh(
                client: CentrifugeClient,
                value: RefreshEvent,
                options: TokenCallback
            ) {
                super.onRefresh(client, value, options)
                logSilently("onRefresh, = $value")
            }

        }
    }

    sealed class State {
        object Idle : State()
        object Connecting : State()
        object Subscribed : State()
        object Disconnected : State()
    }

    companion object {
        private const val SHOW_EXTENDED_LOG = false

        /**
         * Output appears only when force is true or SHOW_EXTENDED_LOG is on, so with the flag
         * false every logSilently call prints nothing.
         */
        fun log(log: String, force: Boolean) {
            if (SHOW_EXTENDED_LOG || force) {
                Log.d("CentrifugaWrapper", log)
            }
        }

        fun logSilently(message: String) {
            log(message, false)
        }
    }


    /**
     * data stays a raw JsonElement so its shape can depend on type; only "message" envelopes
     * decode it further.
     */
    @Serializable
    data class SocketData(
        val type: String,
        val data: JsonElement,
        val timestamp: Double
    )

    @Serializable
    data class PlatformSpecific(
        val emotes: String? = null
    )

    /**
     * platformSpecific is nullable but has no default, so the "platform_specific" key must be
     * present, though it may be null.
     */
    @Serializable
    data class MessageData(
        val user: String,
        val payload: String,
        val platform: String,
        @SerialName("platform_specific") val platformSpecific: PlatformSpecific?,
    ) {
        companion object {
            /**
             * The lazy group stops at the first space after a colon, so ":smile hi" captures
             * "smile". A colon word with no following space does not match.
             */
            val messagePattern = Regex(":(.*?)[ ]")
        }
    }

    data class Emote(
        val path: String,
        val startSymbol: Int,
        val endSymbol: Int
    )

}
