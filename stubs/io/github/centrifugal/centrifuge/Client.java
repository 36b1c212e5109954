/*
 * Stand-in for the centrifuge-java client library, which Maven Central does not serve here
 * (io.github.centrifugal:centrifuge-java was refused at 0.0.6, 0.1.0, 0.1.1, 0.2.x, 0.3.0, 0.4.0).
 * Only what the app's chat overlay calls, written from its callers; it speaks plain JSON over a
 * websocket to the stand-in chat server standin.ChatServer (see Client for the protocol).
 */
package io.github.centrifugal.centrifuge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A connection to the chat server. The wire protocol, in text frames, one JSON object a line:
 * commands {"id":N,"method":M,"params":{...}} with M 0 connect {token}, 1 subscribe
 * {channel[, token]}, 2 unsubscribe {channel}, 7 ping, 10 refresh {token}; replies
 * {"id":N,"result":{...}} or {"id":N,"error":{"code":C,"message":"..."}}; pushes without id
 * {"result":{"type":T,"channel":"...","data":{...}}} with T 0 publication {data, offset},
 * 1 join {info}, 2 leave {info}, 3 unsubscribe, 4 message {data}, 5 subscribe.
 * Listener calls and all state changes run on one event thread. A dropped connection is
 * reconnected with a growing delay until disconnect() is called.
 */
public class Client {

    static final int CONNECT = 0;
    static final int SUBSCRIBE = 1;
    static final int UNSUBSCRIBE = 2;
    static final int PING = 7;
    static final int REFRESH = 10;
    /** Error code of a reply that did not come in time. */
    private static final int TIMEOUT = -1;
    private static final long PING_INTERVAL_MS = 25_000;

    private final String url;
    private final Options opts;
    private final EventListener listener;
    private final OkHttpClient http;
    final ExecutorService events;
    private final ScheduledExecutorService scheduler;

    private volatile String token = "";
    private volatile ConnectionState state = ConnectionState.NEW;
    private final Map<String, Subscription> subs = new LinkedHashMap<>();
    private final Map<Integer, Consumer<JsonObject>> pending = new LinkedHashMap<>();
    private WebSocket ws;
    private String clientId = "";
    private int nextId = 1;
    private int attempts;
    private boolean closing;
    private ScheduledFuture<?> pingTask;
    private ScheduledFuture<?> refreshTask;

    public Client(String url, Options opts, EventListener listener) {
        this.url = url;
        this.opts = opts;
        this.listener = listener;
        this.http = new OkHttpClient.Builder()
                .connectTimeout(opts.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        this.events = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "centrifuge-events");
            t.setDaemon(true);
            return t;
        });
        this.scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "centrifuge-timer");
            t.setDaemon(true);
            return t;
        });
    }

    /** The connection token, sent with the next connect. */
    public void setToken(String token) {
        events.submit(() -> this.token = token);
    }

    public ConnectionState getState() {
        return state;
    }

    public void connect() {
        events.submit(() -> {
            if (state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED) {
                return;
            }
            closing = false;
            attempts = 0;
            open();
        });
    }

    public void disconnect() {
        events.submit(() -> {
            closing = true;
            if (ws != null) {
                ws.close(1000, "disconnect");
            }
            closed("clean disconnect", false);
        });
    }

    /**
     * Adds a subscription (not yet subscribed: call subscribe() on it).
     */
    public Subscription newSubscription(String channel, SubscriptionEventListener listener)
            throws DuplicateSubscriptionException {
        synchronized (subs) {
            if (subs.containsKey(channel)) {
                throw new DuplicateSubscriptionException();
            }
            Subscription sub = new Subscription(this, channel, listener);
            subs.put(channel, sub);
            return sub;
        }
    }

    public Subscription getSubscription(String channel) {
        synchronized (subs) {
            return subs.get(channel);
        }
    }

    public void removeSubscription(Subscription sub) {
        sub.unsubscribe();
        synchronized (subs) {
            subs.remove(sub.getChannel());
        }
    }

    // ---- connection, on the event thread ----

    private void open() {
        state = ConnectionState.CONNECTING;
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : opts.getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        ws = http.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                events.submit(() -> {
                    if (webSocket == ws) {
                        sendConnect();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                events.submit(() -> {
                    if (webSocket == ws) {
                        frame(text);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, okio.ByteString bytes) {
                onMessage(webSocket, bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                events.submit(() -> {
                    if (webSocket == ws) {
                        // 3500-3999 are closes after which the server wants no reconnect.
                        closed(reason.isEmpty() ? "closed " + code : reason, code < 3500);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                events.submit(() -> {
                    if (webSocket == ws) {
                        listener.onError(Client.this, new ErrorEvent(t));
                        closed("connection error: " + t.getMessage(), true);
                    }
                });
            }
        });
    }

    private void sendConnect() {
        JsonObject params = new JsonObject();
        params.addProperty("token", token);
        send(CONNECT, params, reply -> {
            if (reply.has("error")) {
                JsonObject error = reply.getAsJsonObject("error");
                listener.onError(this, new ErrorEvent(new IOException(error.get("message").getAsString())));
                // A refused token is final; a reply that never came is retried.
                boolean retry = error.get("code").getAsInt() == TIMEOUT;
                ws.close(1000, null);
                closed("connect error", retry);
                return;
            }
            JsonObject result = reply.getAsJsonObject("result");
            state = ConnectionState.CONNECTED;
            attempts = 0;
            clientId = result.has("client") ? result.get("client").getAsString() : "";
            byte[] data = result.has("data") ? result.get("data").toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
            listener.onConnect(this, new ConnectEvent(clientId, data));
            for (Subscription sub : subscriptions()) {
                if (sub.state == SubscriptionState.SUBSCRIBING) {
                    sendSubscribe(sub);
                }
            }
            pingTask = scheduler.scheduleAtFixedRate(() -> events.submit(() -> {
                if (state == ConnectionState.CONNECTED) {
                    send(PING, new JsonObject(), r -> { });
                }
            }), PING_INTERVAL_MS, PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
            if (result.has("expires") && result.get("expires").getAsBoolean()) {
                long ttl = result.get("ttl").getAsLong();
                refreshTask = scheduler.schedule(() -> events.submit(this::refresh), ttl, TimeUnit.SECONDS);
            }
        });
    }

    private void refresh() {
        listener.onRefresh(this, new RefreshEvent(), new TokenCallback() {
            @Override
            public void Done(String newToken) {
                events.submit(() -> {
                    token = newToken;
                    JsonObject params = new JsonObject();
                    params.addProperty("token", newToken);
                    send(REFRESH, params, r -> { });
                });
            }

            @Override
            public void Fail(Throwable e) {
                events.submit(() -> listener.onError(Client.this, new ErrorEvent(e)));
            }
        });
    }

    /** The connection is gone: subscribed channels wait to be subscribed again on reconnect. */
    private void closed(String reason, boolean reconnect) {
        if (state == ConnectionState.DISCONNECTED && ws == null) {
            return;
        }
        boolean wasConnected = state == ConnectionState.CONNECTED;
        state = ConnectionState.DISCONNECTED;
        ws = null;
        if (pingTask != null) {
            pingTask.cancel(false);
        }
        if (refreshTask != null) {
            refreshTask.cancel(false);
        }
        List<Consumer<JsonObject>> waiting = new ArrayList<>(pending.values());
        pending.clear();
        for (Consumer<JsonObject> each : waiting) {
            each.accept(error(TIMEOUT, "disconnected"));
        }
        if (wasConnected) {
            for (Subscription sub : subscriptions()) {
                if (sub.state == SubscriptionState.SUBSCRIBED) {
                    sub.state = SubscriptionState.SUBSCRIBING;
                    sub.listener.onUnsubscribe(sub, new UnsubscribeEvent());
                }
            }
        }
        boolean again = reconnect && !closing;
        listener.onDisconnect(this, new DisconnectEvent(reason, again));
        if (again) {
            long delay = Math.min(1000L << Math.min(attempts, 5), 20_000L);
            attempts++;
            scheduler.schedule(() -> events.submit(() -> {
                if (!closing && state == ConnectionState.DISCONNECTED) {
                    open();
                }
            }), delay, TimeUnit.MILLISECONDS);
        }
    }

    // ---- subscriptions, on the event thread ----

    void sendSubscribe(Subscription sub) {
        if (sub.getChannel().startsWith("$")) {
            listener.onPrivateSub(this, new PrivateSubEvent(clientId, sub.getChannel()), new TokenCallback() {
                @Override
                public void Done(String subToken) {
                    events.submit(() -> sendSubscribe(sub, subToken));
                }

                @Override
                public void Fail(Throwable e) {
                    events.submit(() -> {
                        sub.state = SubscriptionState.ERROR;
                        sub.listener.onSubscribeError(sub, new SubscribeErrorEvent(0, String.valueOf(e.getMessage())));
                    });
                }
            });
        } else {
            sendSubscribe(sub, null);
        }
    }

    private void sendSubscribe(Subscription sub, String subToken) {
        JsonObject params = new JsonObject();
        params.addProperty("channel", sub.getChannel());
        if (subToken != null) {
            params.addProperty("token", subToken);
        }
        send(SUBSCRIBE, params, reply -> {
            if (sub.state != SubscriptionState.SUBSCRIBING) {
                return;
            }
            if (reply.has("error")) {
                JsonObject error = reply.getAsJsonObject("error");
                // A reply lost with the connection is retried on reconnect.
                if (error.get("code").getAsInt() == TIMEOUT && state != ConnectionState.CONNECTED) {
                    return;
                }
                sub.state = SubscriptionState.ERROR;
                sub.listener.onSubscribeError(sub,
                        new SubscribeErrorEvent(error.get("code").getAsInt(), error.get("message").getAsString()));
                return;
            }
            sub.state = SubscriptionState.SUBSCRIBED;
            sub.listener.onSubscribeSuccess(sub, new SubscribeSuccessEvent());
            JsonObject result = reply.getAsJsonObject("result");
            if (result != null && result.has("publications")) {
                for (JsonElement p : result.getAsJsonArray("publications")) {
                    publication(sub, p.getAsJsonObject());
                }
            }
        });
    }

    void sendUnsubscribe(Subscription sub) {
        if (state == ConnectionState.CONNECTED) {
            JsonObject params = new JsonObject();
            params.addProperty("channel", sub.getChannel());
            send(UNSUBSCRIBE, params, r -> { });
        }
    }

    boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    private List<Subscription> subscriptions() {
        synchronized (subs) {
            return new ArrayList<>(subs.values());
        }
    }

    // ---- frames ----

    private void send(int method, JsonObject params, Consumer<JsonObject> onReply) {
        int id = nextId++;
        // Commands go out as one-line JSON text frames, whereas the public centrifuge-java client
        // encodes its commands and replies as Protobuf in binary frames, so this client works only
        // with a server that speaks the JSON layout described above.
        JsonObject command = new JsonObject();
        command.addProperty("id", id);
        command.addProperty("method", method);
        command.add("params", params);
        pending.put(id, onReply);
        if (ws == null || !ws.send(command.toString())) {
            pending.remove(id);
            onReply.accept(error(TIMEOUT, "not sent"));
            return;
        }
        scheduler.schedule(() -> events.submit(() -> {
            Consumer<JsonObject> waiting = pending.remove(id);
            if (waiting != null) {
                waiting.accept(error(TIMEOUT, "timeout"));
            }
        }), opts.getTimeout(), TimeUnit.MILLISECONDS);
    }

    private void frame(String text) {
        for (String line : text.split("\n")) {
            if (line.isBlank()) {
                continue;
            }
            JsonObject message;
            try {
                message = JsonParser.parseString(line).getAsJsonObject();
            } catch (RuntimeException e) {
                listener.onError(this, new ErrorEvent(new IOException("Bad frame: " + line, e)));
                continue;
            }
            if (message.has("id") && message.get("id").getAsInt() > 0) {
                Consumer<JsonObject> waiting = pending.remove(message.get("id").getAsInt());
                if (waiting != null) {
                    waiting.accept(message);
                }
            } else if (message.has("result")) {
                push(message.getAsJsonObject("result"));
            }
        }
    }

    private void push(JsonObject push) {
        int type = push.has("type") ? push.get("type").getAsInt() : 0;
        String channel = push.has("channel") ? push.get("channel").getAsString() : "";
        JsonObject data = push.has("data") && push.get("data").isJsonObject() ? push.getAsJsonObject("data") : new JsonObject();
        if (type == 4) {
            listener.onMessage(this, new MessageEvent(bytes(data.get("data"))));
            return;
        }
        if (type == 5) {
            listener.onSubscribe(this, new ServerSubscribeEvent(channel));
            return;
        }
        Subscription sub = getSubscription(channel);
        if (sub == null || sub.state != SubscriptionState.SUBSCRIBED) {
            return;
        }
        switch (type) {
            case 0:
                publication(sub, data);
                break;
            case 1:
                sub.listener.onJoin(sub, new JoinEvent(info(data)));
                break;
            case 2:
                sub.listener.onLeave(sub, new LeaveEvent(info(data)));
                break;
            case 3:
                sub.state = SubscriptionState.UNSUBSCRIBED;
                sub.listener.onUnsubscribe(sub, new UnsubscribeEvent());
                break;
            default:
                break;
        }
    }

    private void publication(Subscription sub, JsonObject p) {
        long offset = p.has("offset") ? p.get("offset").getAsLong() : 0;
        sub.listener.onPublish(sub, new PublishEvent(bytes(p.get("data")), offset));
    }

    private static ClientInfo info(JsonObject data) {
        JsonObject info = data.has("info") ? data.getAsJsonObject("info") : new JsonObject();
        return new ClientInfo(info.has("user") ? info.get("user").getAsString() : "",
                info.has("client") ? info.get("client").getAsString() : "");
    }

    /** Published JSON, passed on as its text in UTF-8. */
    private static byte[] bytes(JsonElement data) {
        return data == null ? new byte[0] : data.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }
}
