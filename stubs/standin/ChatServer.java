/*
 * Stand-in server for tests and the local start (not part of the app): replaces the chat
 * server whose websocket the chat overlay subscribes to (the app's "wss://<host>/ws" URL). It
 * speaks the plain JSON protocol of the stand-in client in stubs/io/github/centrifugal/centrifuge
 * (see Client there), whatever "format" the URL asks for, over WSS with the certificate of
 * SelfSignedCert. A connection's token is checked with the backend stand-in (BackendServer's
 * chat or access tokens), and a user may subscribe to its own "user#<id>" channel and to
 * channels without "#". A test publishes to a channel with publish / publishChatMessage and
 * reads back what clients sent with received().
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public final class ChatServer {

    /** Error codes of replies. */
    public static final int UNAUTHORIZED = 101;
    public static final int UNKNOWN_CHANNEL = 102;
    public static final int PERMISSION_DENIED = 103;
    public static final int METHOD_NOT_FOUND = 104;

    /** One connection's state. */
    private static final class Session {
        volatile Integer userId;
        volatile boolean connected;
        final String clientId = UUID.randomUUID().toString();
        final Set<String> channels = ConcurrentHashMap.newKeySet();
    }

    private final boolean secure;
    private final Function<String, Integer> tokenToUser;
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> history = new ConcurrentHashMap<>();
    private final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private WebSocketServer server;

    /**
     * tokenToUser gives the user id of a connection token, or null to refuse it; a null
     * tokenToUser accepts every non-empty token as user 0.
     */
    public ChatServer(Function<String, Integer> tokenToUser) {
        this(tokenToUser, true);
    }

    public ChatServer(Function<String, Integer> tokenToUser, boolean secure) {
        this.tokenToUser = tokenToUser;
        this.secure = secure;
    }

    /** Checks tokens with the backend stand-in, so the chat token it issued connects. */
    public ChatServer(BackendServer backend) {
        this(backend::userForToken, true);
    }

    /** Starts on the loopback at port (0: any free port) and waits until it listens. */
    public synchronized ChatServer start(int port) {
        server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String resource = handshake.getResourceDescriptor();
                String path = resource.contains("?") ? resource.substring(0, resource.indexOf('?')) : resource;
                if (!path.equals("/ws")) {
                    conn.close(4004, "unknown path " + path);
                    return;
                }
                sessions.put(conn, new Session());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                sessions.remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                frame(conn, message);
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                frame(conn, StandardCharsets.UTF_8.decode(message).toString());
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) {
                    startError = ex;
                    started.countDown();
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        if (secure) {
            server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(SelfSignedCert.get().serverContext()));
        }
        server.setReuseAddr(true);
        server.setDaemon(true);
        server.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || startError != null) {
                throw new IllegalStateException("Chat stand-in did not start", startError);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return this;
    }

    public ChatServer start() {
        return start(0);
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                server.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    public int port() {
        return server.getPort();
    }

    /** "localhost:<port>", the host the app's socket URL takes. */
    public String hostAndPort() {
        return "localhost:" + port();
    }

    public String url() {
        return (secure ? "wss://" : "ws://") + hostAndPort() + "/ws";
    }

    // ---- publishing ----

    /**
     * Publishes data (JSON text) to every client subscribed to channel; it is also kept, and
     * a later subscriber gets nothing of it (no recovery). Returns how many clients got it.
     */
    public int publish(String channel, String json) {
        JsonElement data = JsonParser.parseString(json);
        JsonArray kept = history.computeIfAbsent(channel, k -> new JsonArray());
        JsonObject publication = new JsonObject();
        synchronized (kept) {
            kept.add(data);
            publication.add("data", data);
            publication.addProperty("offset", kept.size());
        }
        JsonObject push = new JsonObject();
        push.addProperty("type", 0);
        push.addProperty("channel", channel);
        push.add("data", publication);
        JsonObject frame = new JsonObject();
        frame.add("result", push);
        int sent = 0;
        for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
            if (e.getValue().channels.contains(channel) && e.getKey().isOpen()) {
                e.getKey().send(frame.toString());
                sent++;
            }
        }
        return sent;
    }

    /**
     * Publishes a chat message as the chat overlay reads it: {"type":"message","data":{user,
     * payload, platform, platform_specific}, "timestamp"}.
     */
    public int publishChatMessage(String channel, String user, String payload, String platform) {
        JsonObject message = new JsonObject();
        message.addProperty("user", user);
        message.addProperty("payload", payload);
        message.addProperty("platform", platform);
        message.add("platform_specific", new JsonObject());
        return publishEvent(channel, "message", message);
    }

    /** Publishes an event of another type, which the overlay shows as a system message. */
    public int publishEvent(String channel, String type, JsonElement data) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.add("data", data);
        event.addProperty("timestamp", System.currentTimeMillis() / 1000.0);
        return publish(channel, event.toString());
    }

    // ---- reading back ----

    /** Every command clients sent, in order, each with the user of its connection as "user_id". */
    public List<JsonObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits up to timeoutMs until some client is subscribed to channel. */
    public boolean awaitSubscribed(String channel, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        synchronized (received) {
            while (!subscribed(channel)) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    return false;
                }
                received.wait(Math.max(1, TimeUnit.NANOSECONDS.toMillis(left)));
            }
            return true;
        }
    }

    public boolean subscribed(String channel) {
        for (Session s : sessions.values()) {
            if (s.channels.contains(channel)) {
                return true;
            }
        }
        return false;
    }

    public List<JsonElement> published(String channel) {
        List<JsonElement> list = new ArrayList<>();
        JsonArray kept = history.get(channel);
        if (kept != null) {
            synchronized (kept) {
                kept.forEach(list::add);
            }
        }
        return list;
    }

    // ---- protocol ----

    private void frame(WebSocket conn, String text) {
        Session session = sessions.get(conn);
        if (session == null) {
            return;
        }
        for (String line : text.split("\n")) {
            if (line.isBlank()) {
                continue;
            }
            JsonObject command;
            try {
                command = JsonParser.parseString(line).getAsJsonObject();
            } catch (RuntimeException e) {
                conn.close(3501, "bad request");
                return;
            }
            int id = command.has("id") ? command.get("id").getAsInt() : 0;
            int method = command.has("method") ? command.get("method").getAsInt() : 0;
            JsonObject params = command.has("params") && command.get("params").isJsonObject()
                    ? command.getAsJsonObject("params") : new JsonObject();
            JsonObject reply = handle(conn, session, method, params);
            JsonElement close = reply.remove("close");
            reply.addProperty("id", id);
            conn.send(reply.toString());
            if (close != null) {
                conn.close(close.getAsInt(), "invalid token");
            }
            JsonObject kept = command.deepCopy();
            kept.addProperty("user_id", session.userId);
            synchronized (received) {
                received.add(kept);
                received.notifyAll();
            }
        }
    }

    private JsonObject handle(WebSocket conn, Session session, int method, JsonObject params) {
        if (method != 0 && !session.connected) {
            return error(UNAUTHORIZED, "connect first");
        }
        switch (method) {
            case 0: { // connect
                String token = params.has("token") ? params.get("token").getAsString() : "";
                Integer user = token.isEmpty() ? null : tokenToUser == null ? Integer.valueOf(0) : tokenToUser.apply(token);
                if (user == null) {
                    JsonObject reply = error(UNAUTHORIZED, "unauthorized");
                    // A close code of 3500 and up tells the client not to reconnect.
                    reply.addProperty("close", 3500);
                    return reply;
                }
                session.userId = user;
                session.connected = true;
                JsonObject result = new JsonObject();
                result.addProperty("client", session.clientId);
                result.addProperty("version", "standin");
                result.addProperty("expires", false);
                return result(result);
            }
            case 1: { // subscribe
                String channel = params.has("channel") ? params.get("channel").getAsString() : "";
                if (channel.isEmpty()) {
                    return error(UNKNOWN_CHANNEL, "unknown channel");
                }
                int hash = channel.indexOf('#');
                // "name#<user ids>" channels are open to the users they name only.
                if (hash >= 0 && tokenToUser != null
                        && !List.of(channel.substring(hash + 1).split(",")).contains(String.valueOf(session.userId))) {
                    return error(PERMISSION_DENIED, "permission denied");
                }
                session.channels.add(channel);
                JsonObject result = new JsonObject();
                result.add("publications", new JsonArray());
                return result(result);
            }
            case 2: // unsubscribe
                session.channels.remove(params.has("channel") ? params.get("channel").getAsString() : "");
                return result(new JsonObject());
            case 7: // ping
                return result(new JsonObject());
            case 10: // refresh
                return result(new JsonObject());
            default:
                return error(METHOD_NOT_FOUND, "method not found");
        }
    }

    private static JsonObject result(JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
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
