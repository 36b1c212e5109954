package com.quatenia.studio.features.broadcast.camera.zzw.activity

import android.util.Log
import com.da.core_auth.DaAuthController2
import com.da.studio_core.common.interactor.ChatDataProvider
import com.quatenia.studio.AppConfig
import com.quatenia.studio.CentrifugeClient
import com.quatenia.studio.CentrifugeSubscription
import com.quatenia.studio.ClientAction
import com.quatenia.studio.ClientConnectEvent
import com.quatenia.studio.ClientTask
import com.quatenia.studio.ConnectEvent
import com.quatenia.studio.CoroutineUtils
import com.quatenia.studio.Dispatchers
import com.quatenia.studio.ErrorEvent
import com.quatenia.studio.LeaveEvent
import com.quatenia.studio.MessageEvent
import com.quatenia.studio.PublishEvent
import com.quatenia.studio.RefreshOptions
import com.quatenia.studio.Result2
import com.quatenia.studio.SocketListener
import com.quatenia.studio.SubscribeEvent
import com.quatenia.studio.SubscribeSuccessEvent
import com.quatenia.studio.UnsubscribeEvent
import io.github.centrifugal.centrifuge.DuplicateSubscriptionException
import java.nio.charset.Charset
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class CentrifugaWrapper(
    private val authController: DaAuthController2,
    private val chatDataProvider: ChatDataProvider,
    private val systemMessagesSource: ChatSettings,
) {

    private lateinit var client: CentrifugeClient

    /**
     * With unlimited extra buffer, tryEmit never fails for lack of room, so a slow collector never
     * loses chat messages. With no collector at all, each emitted value is simply dropped.
     */
    val messages = MutableSharedFlow<MessageData>(extraBufferCapacity = Int.MAX_VALUE)

    private val _state = MutableStateFlow<State>(State.Connecting)

    @Volatile
    private var connecting = false

    private val subListener =
        object : SocketListener() {

            private val json = Json { ignoreUnknownKeys = true }

            override fun onSubscribeSuccess(sub: CentrifugeSubscription, event: SubscribeSuccessEvent) {
                logSilently("onSubscribeSuccess, = $event")
                sub.resubscribe = false
                systemMessagesSource.log("Centifugo subscribed, ${sub.channel}")
                _state.value = State.Subscribed
            }

            override fun onSubscribeError(sub: CentrifugeSubscription, event: LeaveEvent) {
                val message = "onSubscribeError, = ${event.code}, ${event.message}"
                log(message, true)
                systemMessagesSource.log("onSubscribeError, ${event.code}, ${event.message}")
                _state.value = State.Disconnected
            }

            override fun onUnsubscribe(sub: CentrifugeSubscription, value: CoroutineUtils) {
                logSilently("onUnsubscribe, = $value")
                systemMessagesSource.log("unsubscribed, ${sub.channel}")
            }

            override fun onPublish(sub: CentrifugeSubscription, event: PublishEvent) {
                // The payload bytes are decoded with the platform default charset, not a fixed
                // one.
                val message = event.data.toString(Charset.defaultCharset())
                try {
                    // Unknown JSON keys are ignored. Any parse failure falls to the catch below,
                    // which logs it and drops that publication.
                    val data = json.decodeFromString<SocketData>(message)
                    // Only "message" payloads reach the messages flow. Every other type is shown
                    // as system text.
                    if (data.type == "message") {
                        val messageData =
                            json.decodeFromJsonElement(MessageData.serializer(), data.data)
                        messages.tryEmit(messageData)
                    } else {
                        systemMessagesSource.log(data.toString())
                    }
                } catch (ex: Exception) {
                    val errorMessage = "onPublish error = $ex"
                    log(errorMessage, true)
                }
            }

        }

    init {
        // The client is created and connect() started at construction, so collectors may miss the
        // first state changes.
        client = CentrifugeClient(
            "wss://${AppConfig.socketHost}/ws?format=protobuf",
            Dispatchers(),
            createListener()
        )
        connect()
    }

    private fun connect() {
        // Skips a second connect while one is in flight. The flag is cleared only when the
        // launched block runs to its end.
        if (connecting) return
        connecting = true
        _state.value = State.Connecting
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            // Each connect attempt waits one second before asking for a token.
            delay(1000)
            // A failed token fetch becomes an empty token, which leads to the Disconnected branch
            // below.
            val token: String = when (val tokenResult = chatDataProvider.getTokenAndActivate()) {
                is Result2.ErrorResult -> ""
                is Result2.SuccessResult -> tokenResult.value
            }
            val user = authController.daUser
            // Both a token and a signed-in user are needed. Without either, no task is queued.
            if (token.isNotEmpty() && user != null) {
                // One channel per user, for example "user#42" for id 42.
                val channelName = "user#" + user.id
                // queue the token on the client's executor
                client.executor.submit(ClientTask(6, client, token))
                val subscription = synchronized(client.subscriptions) {
                    client.findSubscription(channelName)
                }
                // register the subscription unless the client already holds one for this channel
                if (subscription == null) {
                    // The map is checked again under the lock because another thread may have
                    // added this channel after the lookup above. In that case it throws instead of
                    // replacing the existing subscription.
                    synchronized(client.subscriptions) {
                        if (client.subscriptions[channelName] != null) {
                            throw DuplicateSubscriptionException()
                        }
                        client.subscriptions[channelName] =
                            CentrifugeSubscription(client, channelName, subListener)
                    }
                }
                client.executor.submit(ClientAction(client, 1))
            } else {
                _state.value = State.Disconnected
            }
            connecting = false
        }
    }

    private fun createListener(): SocketListener {
        return object : SocketListener() {


            override fun onConnect(event: ClientConnectEvent) {
                logSilently("onConnect, = $event")
            }

            override fun onSubscribe(event: SubscribeEvent) {
                logSilently("onSubscribe, ${event.channel}")
            }

            override fun onDisconnect(event: ConnectEvent) {
                val message = "onDisconnect, = ${event.reason}, reconnect = ${event.reconnect}"
                log(message, true)
                systemMessagesSource.log("Centifugo onDisconnect: ${event.reason}")
                // When the client will reconnect by itself, the state is left unchanged and only a
                // final disconnect is reported.
                if (event.reconnect as Boolean) return
                _state.value = State.Disconnected
            }

            override fun onUnsubscribe(event: UnsubscribeEvent) {
                logSilently("onUnsubscribe, = $event")
            }

            override fun onError(event: ErrorEvent) {
                val errorMessage = "onError, = $event"
                log(errorMessage, true)
                systemMessagesSource.log("Centifugo error: ${(event.exception as Throwable?)?.message}")
            }


            override fun onPrivateSubscribe(
                client: CentrifugeClient,
                event: LeaveEvent,
                reason: CentrifugeClient.Callback
            ) {
                super.onPrivateSubscribe(client, event, reason)
            }

            override fun onEvent() {}

            override fun onJoin(event: ConnectEvent) {
                logSilently("onJoin, = $event")
            }

            override fun onLeave(event: LeaveEvent) {
                logSilently("onLeave, = $event")
            }

            override fun onMessage(event: MessageEvent) {
                logSilently("onMessage, = $event")
            }

            override fun onRefresh(
                client: CentrifugeClient,
                value: CoroutineUtils,
                options: RefreshOptions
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
        /**
         * While this is false, only forced log calls print, and logSilently prints nothing.
         */
        private const val SHOW_EXTENDED_LOG = false

        fun log(log: String, force: Boolean) {
            if (SHOW_EXTENDED_LOG || force) {
                Log.d("CentrifugaWrapper", log)
            }
        }

        fun logSilently(message: String) {
            log(message, false)
        }
    }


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

    @Serializable
    data class MessageData(
        val user: String,
        val payload: String,
        val platform: String,
        val platform_specific: PlatformSpecific?,
    ) {
        companion object {
            /**
             * Matches a colon and the shortest text up to the next space. In "hi :wave :ok" it
             * captures "wave" but not "ok", because "ok" has no trailing space.
             */
            val messagePattern = Regex(":(.*?)[ ]")
        }
    }

    data class Emote(
        val id: String,
        val start: Int,
        val end: Int
    )

}
