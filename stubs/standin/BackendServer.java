/*
 * Stand-in server for tests and the local start (not part of the app): replaces the streaming
 * service's backend, which can't be reached here. One HTTPS server on the loopback answers what
 * the app's clients call on every host of com.quatenia.studio.ApiHosts:
 * - main API (ApiService): GET api/v1/alerts/donations, GET api/v1/widgets;
 * - broadcast API (DasApi): broadcasts (create, status, upcoming, poster, start, delete), video
 *   categories, ad campaigns;
 * - chat aggregator (ChatApi): chat token, refresh, platforms, activate, gather, stop;
 * - the ktor clients of com.da.core_data: GET api/v1/user (DaApiImpl) and the studio events
 *   v1/broadcast/set-online, heartbeat, set-offline, set-chat-enabled, v1/app/launch, install
 *   (DaStudioApiImpl);
 * - feedback (FeedbackDto in, FeedbackResultDto out) on any path ending in "feedback";
 * - the sign-in page (GET auth/{platform}), which redirects back with an access token that this
 *   server then accepts as "Authorization: Bearer <token>" for that user.
 * It keeps what it is sent and answers from that state. A test seeds it and reads it back through
 * the public methods below; the local start (LocalStart) can do the same over HTTP under
 * "/_standin/" (see handleAdmin).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;
        /** The user the bearer token belongs to, or null. */
        public final Integer userId;

        Received(String method, String path, String query, Map<String, String> headers, byte[] body, Integer userId) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.userId = userId;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or JsonNull when it is empty or not JSON. */
        public JsonElement json() {
            try {
                JsonElement element = JsonParser.parseString(bodyText());
                return element == null ? JsonNull.INSTANCE : element;
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + bodyText();
        }
    }

    /** A seeded user with everything the backend keeps per user. */
    public static final class User {
        public final int id;
        public String name;
        public String code;
        public String email;
        public String avatar;
        public String mainCurrency = "USD";
        public float balance;
        public String timezone = "UTC";
        public final List<String> roles = new ArrayList<>();
        /** Groups of widget configs as GET widgets returns them: {title, type, widgets:[{id,title,url}]}. */
        public final JsonArray widgetGroups = new JsonArray();
        public final JsonArray donations = new JsonArray();
        public final JsonArray adCampaigns = new JsonArray();
        /** Linked platform accounts as the chat server reports them, by platform. */
        public final Map<String, JsonObject> chatPlatforms = new LinkedHashMap<>();
        public final JsonArray upcoming = new JsonArray();
        public volatile String chatToken;

        User(int id, String name) {
            this.id = id;
            this.name = name;
            this.code = "user" + id;
        }

        JsonObject toJson(String token) {
            JsonObject o = new JsonObject();
            o.addProperty("avatar", avatar);
            o.addProperty("code", code);
            o.addProperty("email", email);
            o.addProperty("id", id);
            o.addProperty("main_currency", mainCurrency);
            o.addProperty("balance_in_main_currency", balance);
            o.addProperty("name", name);
            JsonArray r = new JsonArray();
            for (String role : roles) {
                r.add(role);
            }
            o.add("roles", r);
            o.addProperty("timezone", timezone);
            o.addProperty("token", token);
            return o;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern BROADCAST_ID = Pattern.compile("/api/v1/broadcasts/(\\d+)(/status|/poster|/start)?");
    private static final Pattern AUTH_PAGE = Pattern.compile("/auth/([^/]+)");
    private static final Pattern ACTIVATE = Pattern.compile("/chat/platforms/([^/]+)/activate");
    private static final Pattern ADMIN_USER = Pattern.compile("/_standin/users/(\\d+)/([a-z-]+)");

    private final boolean https;
    private HttpServer server;
    private ExecutorService executor;
    private final byte[] signingKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** Access and chat tokens issued, to the user they belong to. */
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> broadcasts = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> posters = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> videoCategories = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> deleted = Collections.synchronizedList(new ArrayList<>());
    private int nextBroadcastId = 1;
    private int nextDonationId = 1;
    private int nextFeedbackId = 1;

    private volatile String ingestUri;
    /** Requests made to fail (failNext): "METHOD /path" to its status and how many more times. */
    private final Map<String, int[]> failures = new ConcurrentHashMap<>();
    private volatile Integer signInUserId;
    private volatile boolean signInDenied;
    private volatile String redirectHost;
    private volatile ChatServer chat;

    public BackendServer() {
        this(true);
    }

    /** https false serves plain HTTP, for clients that a test builds itself. */
    public BackendServer(boolean https) {
        this.https = https;
    }

    // ---- start and stop ----

    /** Starts on the loopback at port (0: any free port). */
    public synchronized BackendServer start(int port) {
        try {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
            if (https) {
                HttpsServer s = HttpsServer.create(address, 0);
                s.setHttpsConfigurator(new HttpsConfigurator(SelfSignedCert.get().serverContext()));
                server = s;
            } else {
                server = HttpServer.create(address, 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't start the backend stand-in", e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public BackendServer start() {
        return start(0);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "localhost:<port>", the form ApiHosts takes (the certificate names localhost). */
    public String hostAndPort() {
        return "localhost:" + port();
    }

    public String baseUrl() {
        return (https ? "https://" : "http://") + hostAndPort() + "/";
    }

    /**
     * Points the app's Retrofit clients here: sets the studio.apiHost/webHost/chatHost system
     * properties and the matching ApiHosts fields. Call it before the clients are built.
     */
    public void pointAppHere() {
        String host = hostAndPort();
        System.setProperty("studio.apiHost", host);
        System.setProperty("studio.webHost", host);
        System.setProperty("studio.chatHost", host);
        com.quatenia.studio.ApiHosts.INSTANCE.setApiHost(host);
        com.quatenia.studio.ApiHosts.INSTANCE.setWebHost(host);
        com.quatenia.studio.ApiHosts.INSTANCE.setChatServerHost(host);
    }

    // ---- seeding ----

    public User addUser(int id, String name) {
        User user = new User(id, name);
        users.put(id, user);
        if (signInUserId == null) {
            signInUserId = id;
        }
        return user;
    }

    public User user(int id) {
        return users.get(id);
    }

    /** Issues an access token for the user, as the sign-in page does. */
    public String issueToken(int userId) {
        String token = jwt(userId, 30L * 24 * 3600);
        tokens.put(token, userId);
        return token;
    }

    /**
     * Issues a chat token that expires in expiresInSeconds (the app refreshes one that expires
     * within a day) and makes it the user's current one.
     */
    public String issueChatToken(int userId, long expiresInSeconds) {
        String token = jwt(userId, expiresInSeconds);
        tokens.put(token, userId);
        users.get(userId).chatToken = token;
        return token;
    }

    /** The user an access or chat token belongs to, or null (e.g. for the chat stand-in). */
    public Integer userForToken(String token) {
        Integer id = tokens.get(token);
        return id != null && users.containsKey(id) ? id : null;
    }

    /** The user whom the sign-in page signs in; by default the first one added. */
    public void setSignInUser(int userId) {
        signInUserId = userId;
    }

    /** Makes the sign-in page answer as if the user declined (error=access_denied). */
    public void setSignInDenied(boolean denied) {
        signInDenied = denied;
    }

    /**
     * Host (and port) the sign-in page redirects back to; by default ApiHosts.webHost, the
     * site host whose redirect the app's sign-in activities take the token from.
     */
    public void setRedirectHost(String host) {
        redirectHost = host;
    }

    /** The chat stand-in that POST /_standin/chat/publish publishes to. */
    public void attachChat(ChatServer chat) {
        this.chat = chat;
    }

    /** Base of the ingest_uri of created broadcasts, e.g. RtmpServer.ingestUri(). */
    public void setIngestUri(String uri) {
        ingestUri = uri;
    }

    /**
     * Makes the next count requests of method and path (e.g. "POST", "/api/v1/broadcasts") fail
     * with status and a backend error body, as the backend does when it can't do what is asked.
     */
    public void failNext(String method, String path, int status, int count) {
        failures.put(method + " " + path, new int[] { status, count });
    }

    public void addWidget(int userId, String groupTitle, String groupType, String id, String title, String url) {
        User user = users.get(userId);
        synchronized (user) {
            JsonObject group = null;
            for (JsonElement e : user.widgetGroups) {
                if (e.getAsJsonObject().get("type").getAsString().equals(groupType)) {
                    group = e.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("title", groupTitle);
                group.addProperty("type", groupType);
                group.add("widgets", new JsonArray());
                user.widgetGroups.add(group);
            }
            JsonObject widget = new JsonObject();
            widget.addProperty("id", id);
            widget.addProperty("title", title);
            widget.addProperty("url", url);
            group.getAsJsonArray("widgets").add(widget);
        }
    }

    public int addDonation(int userId, String amount, String username, String currency) {
        User user = users.get(userId);
        synchronized (this) {
            JsonObject d = new JsonObject();
            int id = nextDonationId++;
            d.addProperty("id", id);
            d.addProperty("amount", amount);
            d.addProperty("username", username);
            d.addProperty("currency", currency);
            d.addProperty("created_at", isoNow());
            synchronized (user) {
                user.donations.add(d);
            }
            return id;
        }
    }

    /** A linked platform account, as GET chat/widget/platforms lists it. */
    public void linkAccount(int userId, String platform, boolean active, boolean online) {
        JsonObject p = new JsonObject();
        p.addProperty("platform", platform);
        p.addProperty("is_active", active);
        p.addProperty("is_online", online);
        p.add("last_error", JsonNull.INSTANCE);
        User user = users.get(userId);
        synchronized (user) {
            user.chatPlatforms.put(platform, p);
        }
    }

    public void addAdCampaign(int userId, int id, int gameId, String state) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("game_id", gameId);
        c.addProperty("state", state);
        User user = users.get(userId);
        synchronized (user) {
            user.adCampaigns.add(c);
        }
    }

    /** locale "" is the list for any locale that has none of its own. */
    public void addVideoCategory(String locale, String id, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("title", title);
        videoCategories.computeIfAbsent(locale, k -> new JsonArray()).add(c);
    }

    public void addUpcomingBroadcast(int userId, String broadcastId, String title, String description,
            String privacy, boolean forKids, String thumbnailUri, String scheduledStartTime) {
        JsonObject u = new JsonObject();
        u.addProperty("broadcast_id", broadcastId);
        u.addProperty("share_uri", shareUri(broadcastId));
        u.addProperty("title", title);
        u.addProperty("description", description);
        u.addProperty("privacy", privacy);
        u.addProperty("is_made_for_kids", forKids);
        u.addProperty("thumbnail_uri", thumbnailUri);
        u.addProperty("scheduled_start_time", scheduledStartTime);
        User user = users.get(userId);
        synchronized (user) {
            user.upcoming.add(u);
        }
    }

    public void setBroadcastStatus(int broadcastId, boolean live, int viewers) {
        JsonObject b = broadcasts.get(broadcastId);
        synchronized (b) {
            b.addProperty("is_live", live);
            b.addProperty("viewers", viewers);
        }
    }

    // ---- reading back ----

    /** Every request received so far, in order. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Forgets the requests received so far (a test starts from none). */
    public void forgetReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    public List<Received> received(String method, String path) {
        List<Received> result = new ArrayList<>();
        for (Received r : received()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Waits up to timeoutMs for a request that matches (the app sends its events from background
     * coroutines); returns it, or null.
     */
    public Received await(Predicate<Received> match, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        synchronized (received) {
            while (true) {
                for (Received r : received) {
                    if (match.test(r)) {
                        return r;
                    }
                }
                long left = end - System.nanoTime();
                if (left <= 0) {
                    return null;
                }
                received.wait(Math.max(1, TimeUnit.NANOSECONDS.toMillis(left)));
            }
        }
    }

    public Received await(String method, String path, long timeoutMs) throws InterruptedException {
        return await(r -> r.method.equals(method) && r.path.equals(path), timeoutMs);
    }

    /** The broadcasts created and not deleted, as their DTO JSON (plus is_live and viewers). */
    public List<JsonObject> broadcasts() {
        return new ArrayList<>(broadcasts.values());
    }

    public JsonObject broadcast(int id) {
        return broadcasts.get(id);
    }

    public List<Integer> deletedBroadcasts() {
        synchronized (deleted) {
            return new ArrayList<>(deleted);
        }
    }

    /** The poster image of a broadcast (the content of the upload's part), or null. */
    public byte[] poster(int broadcastId) {
        return posters.get(broadcastId);
    }

    // ---- serving ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, String> headers = new LinkedHashMap<>();
            Headers h = exchange.getRequestHeaders();
            for (Map.Entry<String, List<String>> e : h.entrySet()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), String.join(",", e.getValue()));
            }
            Integer userId = bearerUser(headers.get("authorization"));
            Received request = new Received(method, path, query, headers, body, userId);
            if (!path.startsWith("/_standin/")) {
                synchronized (received) {
                    received.add(request);
                    received.notifyAll();
                }
            }
            route(exchange, request);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "stand-in error: " + e);
            send(exchange, 500, error);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, Received r) throws IOException {
        String path = r.path;
        String method = r.method;
        Matcher m;

        if (path.startsWith("/_standin/")) {
            handleAdmin(ex, r);
            return;
        }
        int[] failure = failures.get(method + " " + path);
        if (failure != null && failure[1] > 0) {
            failure[1]--;
            JsonObject error = new JsonObject();
            error.addProperty("message", "The broadcast service is unavailable.");
            send(ex, failure[0], error);
            return;
        }
        // Where the sign-in page sends the browser back to, for one that gets that far.
        if (method.equals("GET") && path.equals("/das-auth")) {
            sendHtml(ex, 200, "<html><body><p>Signed in. Return to the app.</p></body></html>");
            return;
        }
        if (method.equals("GET") && path.equals("/auth/ok/callback")) {
            sendHtml(ex, 200, "<html><body><p>Sign-in declined. Return to the app.</p></body></html>");
            return;
        }
        if (method.equals("GET") && (m = AUTH_PAGE.matcher(path)).matches()) {
            signInPage(ex, m.group(1));
            return;
        }
        // No path for feedback is named in the app's code: any path ending in "feedback" takes it.
        if (method.equals("POST") && (path.endsWith("feedback") || path.endsWith("feedback/"))) {
            feedback(ex, r);
            return;
        }

        // Everything else needs a known bearer token.
        if (r.userId == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Unauthenticated.");
            send(ex, 401, error);
            return;
        }
        User user = users.get(r.userId);

        switch (method + " " + path) {
            case "GET /api/v1/user": {
                JsonObject o = new JsonObject();
                o.add("data", user.toJson(bearer(r)));
                send(ex, 200, o);
                return;
            }
            case "GET /api/v1/alerts/donations": {
                JsonObject o = new JsonObject();
                synchronized (user) {
                    o.add("data", user.donations.deepCopy());
                }
                send(ex, 200, o);
                return;
            }
            case "GET /api/v1/widgets": {
                JsonObject o = new JsonObject();
                synchronized (user) {
                    o.add("data", user.widgetGroups.deepCopy());
                }
                send(ex, 200, o);
                return;
            }
            case "GET /api/v1/ad-campaigns": {
                synchronized (user) {
                    send(ex, 200, user.adCampaigns.deepCopy());
                }
                return;
            }
            case "GET /api/v1/video-categories": {
                String locale = queryParam(r.query, "locale");
                JsonArray list = videoCategories.get(locale == null ? "" : locale);
                if (list == null) {
                    list = videoCategories.getOrDefault("", new JsonArray());
                }
                send(ex, 200, list);
                return;
            }
            case "POST /api/v1/broadcasts": {
                createBroadcast(ex, r, user);
                return;
            }
            case "GET /api/v1/broadcasts/upcoming": {
                synchronized (user) {
                    send(ex, 200, user.upcoming.deepCopy());
                }
                return;
            }
            case "GET /chat/widget/platforms": {
                JsonArray list = new JsonArray();
                synchronized (user) {
                    for (JsonObject p : user.chatPlatforms.values()) {
                        list.add(p.deepCopy());
                    }
                }
                send(ex, 200, list);
                return;
            }
            case "GET /chat/token": {
                if (user.chatToken == null) {
                    issueChatToken(user.id, 7L * 24 * 3600);
                }
                JsonObject o = new JsonObject();
                o.addProperty("token", user.chatToken);
                send(ex, 200, o);
                return;
            }
            case "POST /chat/refresh_token": {
                JsonObject o = new JsonObject();
                o.addProperty("token", issueChatToken(user.id, 7L * 24 * 3600));
                send(ex, 200, o);
                return;
            }
            case "POST /mobile/chat/gather":
            case "POST /chat/gather/stop":
                // Kept in received(); nothing to answer but the status.
                send(ex, 200, new JsonObject());
                return;
            case "POST /v1/broadcast/set-online":
                setLive(user, true);
                send(ex, 200, new JsonObject());
                return;
            case "POST /v1/broadcast/set-offline":
                setLive(user, false);
                send(ex, 200, new JsonObject());
                return;
            case "POST /v1/broadcast/heartbeat":
            case "POST /v1/broadcast/set-chat-enabled":
            case "POST /v1/app/launch":
            case "POST /v1/app/install":
                send(ex, 200, new JsonObject());
                return;
            default:
                break;
        }

        if (method.equals("POST") && (m = ACTIVATE.matcher(path)).matches()) {
            String platform = m.group(1);
            synchronized (user) {
                JsonObject p = user.chatPlatforms.get(platform);
                if (p == null) {
                    send(ex, 404, message("Platform not linked: " + platform));
                    return;
                }
                p.addProperty("is_active", true);
            }
            send(ex, 200, new JsonObject());
            return;
        }
        if ((m = BROADCAST_ID.matcher(path)).matches()) {
            int id = Integer.parseInt(m.group(1));
            JsonObject b = broadcasts.get(id);
            if (b == null || b.get("user_id").getAsInt() != user.id) {
                send(ex, 404, message("No broadcast " + id));
                return;
            }
            String tail = m.group(2);
            if (tail == null && method.equals("DELETE")) {
                broadcasts.remove(id);
                deleted.add(id);
                send(ex, 204, null);
                return;
            }
            if ("/status".equals(tail) && method.equals("GET")) {
                JsonObject o = new JsonObject();
                synchronized (b) {
                    o.add("is_live", b.get("is_live"));
                    o.add("viewers", b.get("viewers"));
                }
                send(ex, 200, o);
                return;
            }
            if ("/start".equals(tail) && method.equals("POST")) {
                // The app starts streaming to the broadcast: it is live from now on.
                synchronized (b) {
                    b.addProperty("is_live", true);
                    b.addProperty("started_at", isoNow());
                }
                send(ex, 200, new JsonObject());
                return;
            }
            if ("/poster".equals(tail) && method.equals("POST")) {
                posters.put(id, firstPart(r.body, r.header("content-type")));
                synchronized (b) {
                    b.addProperty("thumbnail_uri", baseUrl() + "posters/" + id + ".jpg");
                }
                send(ex, 200, new JsonObject());
                return;
            }
        }
        send(ex, 404, message("Not found: " + method + " " + path));
    }

    /**
     * POST broadcasts: platform, title and the optional description, privacy and
     * platform_specific; answers the BroadcastDto. A platform_specific with a
     * scheduled_start_time and type "new" also lists the broadcast as upcoming.
     */
    private void createBroadcast(HttpExchange ex, Received r, User user) throws IOException {
        JsonElement parsed = r.json();
        if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("platform") || !parsed.getAsJsonObject().has("title")) {
            send(ex, 422, message("platform and title are required"));
            return;
        }
        JsonObject in = parsed.getAsJsonObject();
        int id;
        synchronized (this) {
            id = nextBroadcastId++;
        }
        String externalId = "ext-" + id;
        JsonObject b = new JsonObject();
        b.addProperty("external_id", externalId);
        b.addProperty("id", id);
        String ingest = ingestUri != null ? ingestUri : "rtmp://localhost/live";
        b.addProperty("ingest_uri", ingest);
        b.addProperty("platform", in.get("platform").getAsString());
        b.addProperty("share_uri", shareUri(externalId));
        b.addProperty("stream_key", "key-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        b.addProperty("title", in.get("title").getAsString());
        b.add("description", in.has("description") ? in.get("description") : JsonNull.INSTANCE);
        b.addProperty("user_id", user.id);
        b.addProperty("is_live", false);
        b.addProperty("viewers", 0);
        b.add("request", in);
        broadcasts.put(id, b);

        JsonElement specific = in.get("platform_specific");
        if (specific != null && specific.isJsonObject()) {
            JsonObject s = specific.getAsJsonObject();
            if (s.has("scheduled_start_time") && s.has("type") && s.get("type").getAsString().equals("new")) {
                addUpcomingBroadcast(user.id, externalId, in.get("title").getAsString(),
                        in.has("description") ? in.get("description").getAsString() : "",
                        in.has("privacy") ? in.get("privacy").getAsString() : "public",
                        s.has("is_made_for_kids") && s.get("is_made_for_kids").getAsBoolean(),
                        "", s.get("scheduled_start_time").getAsString());
            }
        }

        JsonObject out = b.deepCopy();
        out.remove("is_live");
        out.remove("viewers");
        out.remove("request");
        send(ex, 200, out);
    }

    /** set-online and set-offline mark the user's latest broadcast live or not. */
    private void setLive(User user, boolean live) {
        JsonObject latest = null;
        for (JsonObject b : broadcasts.values()) {
            if (b.get("user_id").getAsInt() == user.id
                    && (latest == null || b.get("id").getAsInt() > latest.get("id").getAsInt())) {
                latest = b;
            }
        }
        if (latest != null) {
            synchronized (latest) {
                latest.addProperty("is_live", live);
            }
        }
    }

    private void feedback(HttpExchange ex, Received r) throws IOException {
        JsonElement parsed = r.json();
        if (!parsed.isJsonObject()) {
            send(ex, 400, message("JSON body expected"));
            return;
        }
        JsonObject in = parsed.getAsJsonObject();
        String eventId = in.has("event_id") ? in.get("event_id").getAsString() : "";
        int id;
        synchronized (this) {
            id = nextFeedbackId++;
        }
        JsonObject out = new JsonObject();
        out.add("comments", in.get("comments"));
        out.addProperty("dateCreated", isoNow());
        out.add("email", in.get("email"));
        JsonObject event = new JsonObject();
        event.addProperty("eventID", eventId);
        event.add("id", JsonNull.INSTANCE);
        out.add("event", event);
        out.addProperty("eventID", eventId);
        out.addProperty("id", String.valueOf(id));
        out.add("issue", JsonNull.INSTANCE);
        out.add("name", in.get("name"));
        out.add("user", r.userId == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(String.valueOf(r.userId)));
        send(ex, 200, out);
    }

    /**
     * The sign-in page: signs in the sign-in user (adding user 1 if none was seeded), links the
     * platform's account to that user, and
     * redirects to https://<redirect host>/das-auth?access_token=<token>, or, when denied, to
     * .../auth/ok/callback?error=access_denied. The body links the same place for a browser that
     * doesn't follow redirects.
     */
    private void signInPage(HttpExchange ex, String platform) throws IOException {
        String host = redirectHost != null ? redirectHost : com.quatenia.studio.ApiHosts.INSTANCE.getWebHost();
        String location;
        if (signInDenied) {
            location = "https://" + host + "/auth/ok/callback?error=access_denied";
        } else {
            Integer userId = signInUserId;
            if (userId == null) {
                addUser(1, "Streamer");
                userId = 1;
            }
            String token = issueToken(userId);
            // Signing in through a platform links that platform's account to the user.
            User user = users.get(userId);
            synchronized (user) {
                if (!user.chatPlatforms.containsKey(platform)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("platform", platform);
                    p.addProperty("is_active", false);
                    p.addProperty("is_online", false);
                    p.add("last_error", JsonNull.INSTANCE);
                    user.chatPlatforms.put(platform, p);
                }
            }
            location = "https://" + host + "/das-auth?access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)
                    + "&platform=" + URLEncoder.encode(platform, StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Location", location);
        sendHtml(ex, 302, "<html><body><p>Stand-in sign-in for " + platform + ".</p><a href=\"" + location
                + "\">Continue</a></body></html>");
    }

    /**
     * Seeding over HTTP, for the local start (tests call the methods directly):
     * POST /_standin/users {"id":1,"name":"..."} gives {"token":...};
     * POST /_standin/users/{id}/widgets {group title, type, id, title, url};
     * POST /_standin/users/{id}/donations {amount, username, currency};
     * POST /_standin/users/{id}/accounts {platform, is_active, is_online};
     * POST /_standin/users/{id}/ad-campaigns {id, game_id, state};
     * POST /_standin/users/{id}/chat-token {expires_in} gives {"token":...};
     * POST /_standin/video-categories {locale, id, title};
     * POST /_standin/chat/publish {channel, user, payload, platform} (with attachChat);
     * GET /_standin/requests lists what was received.
     */
    private void handleAdmin(HttpExchange ex, Received r) throws IOException {
        Matcher m;
        JsonObject in = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        if (r.method.equals("GET") && r.path.equals("/_standin/requests")) {
            JsonArray list = new JsonArray();
            for (Received each : received()) {
                JsonObject o = new JsonObject();
                o.addProperty("method", each.method);
                o.addProperty("path", each.path);
                o.addProperty("query", each.query);
                o.add("headers", GSON.toJsonTree(each.headers));
                o.addProperty("body", each.bodyText());
                o.addProperty("user_id", each.userId);
                list.add(o);
            }
            send(ex, 200, list);
        } else if (r.method.equals("POST") && r.path.equals("/_standin/users")) {
            int id = in.get("id").getAsInt();
            addUser(id, in.has("name") ? in.get("name").getAsString() : "User " + id);
            JsonObject o = new JsonObject();
            o.addProperty("token", issueToken(id));
            send(ex, 200, o);
        } else if (r.method.equals("POST") && r.path.equals("/_standin/chat/publish") && chat != null) {
            JsonObject o = new JsonObject();
            o.addProperty("delivered", chat.publishChatMessage(string(in, "channel", ""), string(in, "user", ""),
                    string(in, "payload", ""), string(in, "platform", "")));
            send(ex, 200, o);
        } else if (r.method.equals("POST") && r.path.equals("/_standin/video-categories")) {
            addVideoCategory(string(in, "locale", ""), string(in, "id", ""), string(in, "title", ""));
            send(ex, 200, new JsonObject());
        } else if (r.method.equals("POST") && (m = ADMIN_USER.matcher(r.path)).matches()
                && users.containsKey(Integer.parseInt(m.group(1)))) {
            int id = Integer.parseInt(m.group(1));
            JsonObject o = new JsonObject();
            switch (m.group(2)) {
                case "widgets":
                    addWidget(id, string(in, "group_title", ""), string(in, "type", ""), string(in, "id", ""),
                            string(in, "title", ""), string(in, "url", ""));
                    break;
                case "donations":
                    o.addProperty("id", addDonation(id, string(in, "amount", "0"), string(in, "username", null),
                            string(in, "currency", "USD")));
                    break;
                case "accounts":
                    linkAccount(id, string(in, "platform", ""), in.has("is_active") && in.get("is_active").getAsBoolean(),
                            in.has("is_online") && in.get("is_online").getAsBoolean());
                    break;
                case "ad-campaigns":
                    addAdCampaign(id, in.get("id").getAsInt(), in.get("game_id").getAsInt(), string(in, "state", ""));
                    break;
                case "chat-token":
                    o.addProperty("token", issueChatToken(id, in.has("expires_in") ? in.get("expires_in").getAsLong() : 7L * 24 * 3600));
                    break;
                default:
                    send(ex, 404, message("Unknown collection " + m.group(2)));
                    return;
            }
            send(ex, 200, o);
        } else {
            send(ex, 404, message("Not found: " + r.method + " " + r.path));
        }
    }

    // ---- helpers ----

    private Integer bearerUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return userForToken(authorization.substring("Bearer ".length()).trim());
    }

    private static String bearer(Received r) {
        return r.header("authorization").substring("Bearer ".length()).trim();
    }

    /**
     * A JWT (HS256 with a key made at start) whose payload holds sub, iat and exp in seconds,
     * which the app reads to tell when a token expires.
     */
    private String jwt(int userId, long lifetimeSeconds) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", String.valueOf(userId));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetimeSeconds);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String payload = b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            byte[] signature = mac.doFinal((header + "." + payload).getBytes(StandardCharsets.US_ASCII));
            return header + "." + payload + "." + b64.encodeToString(signature);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The content of the first part of a multipart/form-data body; the whole body when it is not
     * multipart.
     */
    private static byte[] firstPart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return body;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps every byte to one char, so indexes are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("--" + boundary);
        int headersEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
        int end = headersEnd < 0 ? -1 : text.indexOf("\r\n--" + boundary, headersEnd);
        if (end < 0) {
            return body;
        }
        return java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
    }

    private String shareUri(String externalId) {
        return baseUrl() + "watch/" + externalId;
    }

    private static String isoNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String string(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
