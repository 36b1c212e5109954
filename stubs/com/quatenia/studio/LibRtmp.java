// Stand-in for the native RTMP client binding that the app's RtmpHandler drives
// (open(url, 0, 0), write, close); no registry serves a library with that API here. Written from
// the callers and the public RTMP specification: plain handshake (C0/C1/C2), AMF0 connect,
// createStream and publish, chunked sending of FLV tags as RTMP messages, deleteStream and close.
// Results follow the native convention: a positive value on success, a negative error code
// (the values of libgstreaming's RTMPErrorCode) on failure.
package com.quatenia.studio;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class LibRtmp {
    // Error codes as the native library returns them.
    public static final int ERROR_DNS_NOT_REACHABLE = -6;
    public static final int ERROR_SOCKET_CONNECT_FAIL = -7;
    public static final int ERROR_HANDSHAKE_FAIL = -12;
    public static final int ERROR_CONNECT_FAIL = -13;
    public static final int ERROR_CONNECTION_LOST = -14;
    public static final int ERROR_SEND_PACKET_FAIL = -20;
    public static final int ERROR_URL_MISSING_PROTOCOL = -22;
    public static final int ERROR_URL_MISSING_HOSTNAME = -23;
    public static final int ERROR_URL_INCORRECT_PORT = -24;

    private static final int HANDSHAKE_SIZE = 1536;
    private static final int OUT_CHUNK_SIZE = 4096;
    private static final int TIMEOUT_MS = 10_000;

    // Chunk streams used for control, commands and the media messages.
    private static final int CSID_CONTROL = 2;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_AUDIO = 4;
    private static final int CSID_VIDEO = 6;
    private static final int CSID_DATA = 5;

    private final Object writeLock = new Object();
    private Socket socket;
    private OutputStream out;
    private DataInputStream in;
    private Thread reader;
    private volatile boolean connected;
    private int streamId;
    private double transactionId;

    // Reading state for incoming chunk streams.
    private int inChunkSize = 128;
    private final Map<Integer, InChunkStream> inStreams = new HashMap<>();
    private long bytesRead;
    private long lastAckSent;
    private int ackWindow = 2_500_000;

    /**
     * Connects to an rtmp:// url (app and stream key taken from its path) and publishes a live
     * stream. width and height are unused (0 means unknown). Returns 1 once publishing has
     * started, a negative error code otherwise.
     */
    public synchronized int open(String url, int width, int height) {
        close();
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return ERROR_URL_MISSING_PROTOCOL;
        }
        String scheme = uri.getScheme();
        if (scheme == null || !scheme.equalsIgnoreCase("rtmp")) {
            return ERROR_URL_MISSING_PROTOCOL;
        }
        String host = uri.getHost();
        if (host == null || host.isEmpty()) {
            return ERROR_URL_MISSING_HOSTNAME;
        }
        int port = uri.getPort() == -1 ? 1935 : uri.getPort();
        if (port <= 0 || port > 65535) {
            return ERROR_URL_INCORRECT_PORT;
        }
        // rtmp://host[:port]/app[/...]/stream[?query]: the last path segment is the stream name.
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        int slash = path.lastIndexOf('/');
        if (slash <= 0) {
            return ERROR_URL_MISSING_HOSTNAME;
        }
        String app = path.substring(0, slash);
        String streamName = path.substring(slash + 1);
        if (uri.getRawQuery() != null) {
            streamName = streamName + "?" + uri.getRawQuery();
        }
        String tcUrl = "rtmp://" + host + ":" + port + "/" + app;

        Socket s = new Socket();
        try {
            InetSocketAddress address = new InetSocketAddress(host, port);
            if (address.isUnresolved()) {
                return ERROR_DNS_NOT_REACHABLE;
            }
            s.connect(address, TIMEOUT_MS);
            s.setSoTimeout(TIMEOUT_MS);
            s.setTcpNoDelay(true);
        } catch (UnknownHostException e) {
            closeQuietly(s);
            return ERROR_DNS_NOT_REACHABLE;
        } catch (IOException e) {
            closeQuietly(s);
            return ERROR_SOCKET_CONNECT_FAIL;
        }
        try {
            socket = s;
            out = s.getOutputStream();
            in = new DataInputStream(s.getInputStream());
            inChunkSize = 128;
            inStreams.clear();
            bytesRead = 0;
            lastAckSent = 0;
            transactionId = 0;
            if (!handshake()) {
                close();
                return ERROR_HANDSHAKE_FAIL;
            }
            // Larger outgoing chunks: fewer headers per video frame.
            sendControl(1, intBytes(OUT_CHUNK_SIZE));

            Amf connectArgs = new Amf()
                    .string("connect").number(++transactionId)
                    .objectStart()
                    .property("app").string(app)
                    .property("type").string("nonprivate")
                    .property("flashVer").string("FMLE/3.0 (compatible; FMSc/1.0)")
                    .property("tcUrl").string(tcUrl)
                    .objectEnd();
            sendCommand(CSID_COMMAND, 0, connectArgs);
            Command result = awaitResult(transactionId);
            if (result == null || !result.name.equals("_result")) {
                close();
                return ERROR_CONNECT_FAIL;
            }

            sendCommand(CSID_COMMAND, 0, new Amf().string("releaseStream").number(++transactionId).nul().string(streamName));
            sendCommand(CSID_COMMAND, 0, new Amf().string("FCPublish").number(++transactionId).nul().string(streamName));
            sendCommand(CSID_COMMAND, 0, new Amf().string("createStream").number(++transactionId).nul());
            Command created = awaitResult(transactionId);
            if (created == null || !created.name.equals("_result") || !(created.lastValue() instanceof Double)) {
                close();
                return ERROR_CONNECT_FAIL;
            }
            streamId = ((Double) created.lastValue()).intValue();

            sendCommand(CSID_VIDEO, streamId, new Amf().string("publish").number(0).nul().string(streamName).string("live"));
            Command status = awaitStatus();
            if (status == null || !"NetStream.Publish.Start".equals(status.code())) {
                close();
                return ERROR_CONNECT_FAIL;
            }
        } catch (IOException e) {
            close();
            return ERROR_CONNECT_FAIL;
        }
        connected = true;
        // From here on incoming messages (pings, acknowledgements, status) are read on their own
        // thread, so writes never wait for the server.
        Thread t = new Thread(this::readLoop, "LibRtmpReader");
        t.setDaemon(true);
        reader = t;
        t.start();
        return 1;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends FLV data: one or more FLV tags (11-byte tag header, body, 4-byte previous tag size),
     * optionally preceded by the 13-byte FLV file header. Each tag goes out as one RTMP message of
     * the tag's type. Returns the number of bytes taken, or a negative error code.
     */
    public synchronized int write(byte[] data, int offset, int length) {
        if (!connected) {
            return ERROR_CONNECTION_LOST;
        }
        int pos = offset;
        int end = offset + length;
        if (length >= 13 && data[pos] == 'F' && data[pos + 1] == 'L' && data[pos + 2] == 'V') {
            pos += 13;
        }
        try {
            while (end - pos >= 11) {
                int type = data[pos] & 0x1f;
                int size = ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8) | (data[pos + 3] & 0xff);
                long timestamp = ((data[pos + 4] & 0xffL) << 16) | ((data[pos + 5] & 0xffL) << 8)
                        | (data[pos + 6] & 0xffL) | ((data[pos + 7] & 0xffL) << 24);
                int body = pos + 11;
                if (body + size > end) {
                    return ERROR_SEND_PACKET_FAIL;
                }
                switch (type) {
                    case 8:
                        sendMessage(CSID_AUDIO, 8, streamId, timestamp, data, body, size);
                        break;
                    case 9:
                        sendMessage(CSID_VIDEO, 9, streamId, timestamp, data, body, size);
                        break;
                    case 18:
                        // Script data is stored by the server as the stream's metadata.
                        Amf prefix = new Amf().string("@setDataFrame");
                        byte[] withPrefix = new byte[prefix.size() + size];
                        System.arraycopy(prefix.bytes(), 0, withPrefix, 0, prefix.size());
                        System.arraycopy(data, body, withPrefix, prefix.size(), size);
                        sendMessage(CSID_DATA, 18, streamId, timestamp, withPrefix, 0, withPrefix.length);
                        break;
                    default:
                        return ERROR_SEND_PACKET_FAIL;
                }
                pos = body + size;
                // The trailing previous-tag-size field is optional.
                if (end - pos >= 4) {
                    pos += 4;
                }
            }
        } catch (IOException e) {
            connected = false;
            return ERROR_CONNECTION_LOST;
        }
        return length;
    }

    /**
     * Ends publishing (FCUnpublish, deleteStream) when connected, then closes the socket.
     * Returns 1.
     */
    public synchronized int close() {
        Socket s = socket;
        if (s == null) {
            return 1;
        }
        if (connected) {
            connected = false;
            try {
                sendCommand(CSID_COMMAND, 0, new Amf().string("FCUnpublish").number(++transactionId).nul());
                sendCommand(CSID_COMMAND, 0, new Amf().string("deleteStream").number(++transactionId).nul().number(streamId));
            } catch (IOException ignored) {
                // The connection is gone already.
            }
        }
        closeQuietly(s);
        socket = null;
        Thread t = reader;
        reader = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 1;
    }

    private boolean handshake() throws IOException {
        byte[] c1 = new byte[HANDSHAKE_SIZE];
        new Random().nextBytes(c1);
        int time = (int) (System.currentTimeMillis() / 1000);
        System.arraycopy(intBytes(time), 0, c1, 0, 4);
        // Four zero bytes: the plain (non-digest) handshake.
        c1[4] = 0;
        c1[5] = 0;
        c1[6] = 0;
        c1[7] = 0;
        synchronized (writeLock) {
            out.write(3);
            out.write(c1);
            out.flush();
        }
        int version = in.read();
        if (version != 3) {
            return false;
        }
        byte[] s1 = new byte[HANDSHAKE_SIZE];
        in.readFully(s1);
        // C2 echoes S1.
        synchronized (writeLock) {
            out.write(s1);
            out.flush();
        }
        byte[] s2 = new byte[HANDSHAKE_SIZE];
        in.readFully(s2);
        return true;
    }

    private void readLoop() {
        try {
            // No timeout while streaming: the server may stay silent for a long time.
            socket.setSoTimeout(0);
            while (connected) {
                Message m = readMessage();
                handleIncoming(m);
            }
        } catch (IOException e) {
            connected = false;
        }
    }

    private Command awaitResult(double txn) throws IOException {
        while (true) {
            Message m = readMessage();
            if (m.type == 20) {
                Command c = Command.parse(m.payload);
                if ((c.name.equals("_result") || c.name.equals("_error")) && c.transactionId == txn) {
                    return c;
                }
            } else {
                handleIncoming(m);
            }
        }
    }

    private Command awaitStatus() throws IOException {
        while (true) {
            Message m = readMessage();
            if (m.type == 20) {
                Command c = Command.parse(m.payload);
                if (c.name.equals("onStatus")) {
                    return c;
                }
                if (c.name.equals("_error")) {
                    return c;
                }
            } else {
                handleIncoming(m);
            }
        }
    }

    private void handleIncoming(Message m) throws IOException {
        switch (m.type) {
            case 1:
                inChunkSize = readInt(m.payload, 0) & 0x7fffffff;
                break;
            case 5:
                ackWindow = readInt(m.payload, 0);
                break;
            case 4:
                // User control: answer a ping request (6) with a ping response (7).
                if (m.payload.length >= 6 && m.payload[0] == 0 && m.payload[1] == 6) {
                    byte[] pong = new byte[6];
                    pong[1] = 7;
                    System.arraycopy(m.payload, 2, pong, 2, 4);
                    sendControl(4, pong);
                }
                break;
            case 20:
                Command c = Command.parse(m.payload);
                String code = c.code();
                if (code != null && (code.startsWith("NetStream.Publish.") && !code.equals("NetStream.Publish.Start")
                        || code.equals("NetConnection.Connect.Closed"))) {
                    connected = false;
                }
                break;
            default:
                break;
        }
    }

    private Message readMessage() throws IOException {
        while (true) {
            int b0 = readByte();
            int fmt = b0 >> 6;
            int csid = b0 & 0x3f;
            if (csid == 0) {
                csid = 64 + readByte();
            } else if (csid == 1) {
                csid = 64 + readByte() + (readByte() << 8);
            }
            InChunkStream cs = inStreams.get(csid);
            if (cs == null) {
                cs = new InChunkStream();
                inStreams.put(csid, cs);
            }
            if (fmt <= 2) {
                long ts = readUInt(3);
                if (fmt <= 1) {
                    cs.length = (int) readUInt(3);
                    cs.type = readByte();
                    if (fmt == 0) {
                        int sid = readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
                        cs.streamId = sid;
                    }
                }
                cs.extended = ts == 0xffffff;
                if (cs.extended) {
                    ts = readUInt(4);
                }
                cs.delta = ts;
                cs.timestamp = fmt == 0 ? ts : cs.timestamp + ts;
            } else {
                if (cs.extended) {
                    readUInt(4);
                }
                if (cs.received == 0 && cs.buffer == null) {
                    cs.timestamp += cs.delta;
                }
            }
            if (cs.buffer == null) {
                cs.buffer = new byte[cs.length];
                cs.received = 0;
            }
            int chunk = Math.min(inChunkSize, cs.length - cs.received);
            in.readFully(cs.buffer, cs.received, chunk);
            countRead(chunk);
            cs.received += chunk;
            if (cs.received >= cs.length) {
                Message m = new Message(cs.type, cs.timestamp, cs.buffer);
                cs.buffer = null;
                cs.received = 0;
                return m;
            }
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("connection closed");
        }
        countRead(1);
        return b;
    }

    private long readUInt(int n) throws IOException {
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | readByte();
        }
        return v;
    }

    // Acknowledges what has been read whenever the server's window is passed.
    private void countRead(int n) throws IOException {
        bytesRead += n;
        if (ackWindow > 0 && bytesRead - lastAckSent >= ackWindow) {
            lastAckSent = bytesRead;
            sendControl(3, intBytes((int) bytesRead));
        }
    }

    private void sendControl(int type, byte[] payload) throws IOException {
        sendMessage(CSID_CONTROL, type, 0, 0, payload, 0, payload.length);
    }

    private void sendCommand(int csid, int msgStreamId, Amf amf) throws IOException {
        sendMessage(csid, 20, msgStreamId, 0, amf.bytes(), 0, amf.size());
    }

    /** One message: a type-0 chunk header, then type-3 continuation chunks. */
    private void sendMessage(int csid, int type, int msgStreamId, long timestamp, byte[] data, int offset, int length)
            throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(length + 18 + length / OUT_CHUNK_SIZE * 5);
        boolean extended = timestamp >= 0xffffff;
        buf.write(csid & 0x3f);
        writeUInt(buf, extended ? 0xffffff : timestamp, 3);
        writeUInt(buf, length, 3);
        buf.write(type);
        // The message stream id is little-endian.
        buf.write(msgStreamId & 0xff);
        buf.write((msgStreamId >> 8) & 0xff);
        buf.write((msgStreamId >> 16) & 0xff);
        buf.write((msgStreamId >> 24) & 0xff);
        if (extended) {
            writeUInt(buf, timestamp, 4);
        }
        int chunkSize = OUT_CHUNK_SIZE;
        int sent = 0;
        while (true) {
            int n = Math.min(chunkSize, length - sent);
            buf.write(data, offset + sent, n);
            sent += n;
            if (sent >= length) {
                break;
            }
            buf.write(0xc0 | (csid & 0x3f));
            if (extended) {
                writeUInt(buf, timestamp, 4);
            }
        }
        synchronized (writeLock) {
            OutputStream o = out;
            if (o == null) {
                throw new IOException("not connected");
            }
            buf.writeTo(o);
            o.flush();
        }
    }

    private static void writeUInt(ByteArrayOutputStream buf, long v, int n) {
        for (int i = n - 1; i >= 0; i--) {
            buf.write((int) (v >> (8 * i)) & 0xff);
        }
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // Nothing left to release.
        }
    }

    private static final class InChunkStream {
        int type;
        int length;
        int streamId;
        long timestamp;
        long delta;
        boolean extended;
        byte[] buffer;
        int received;
    }

    private static final class Message {
        final int type;
        final long timestamp;
        final byte[] payload;

        Message(int type, long timestamp, byte[] payload) {
            this.type = type;
            this.timestamp = timestamp;
            this.payload = payload;
        }
    }

    /** AMF0 writer for the few value kinds the commands need. */
    private static final class Amf {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        Amf string(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            buf.write(0x02);
            buf.write((b.length >> 8) & 0xff);
            buf.write(b.length & 0xff);
            buf.write(b, 0, b.length);
            return this;
        }

        Amf number(double d) {
            buf.write(0x00);
            long bits = Double.doubleToLongBits(d);
            for (int i = 7; i >= 0; i--) {
                buf.write((int) (bits >> (8 * i)) & 0xff);
            }
            return this;
        }

        Amf nul() {
            buf.write(0x05);
            return this;
        }

        Amf objectStart() {
            buf.write(0x03);
            return this;
        }

        // A property name inside an object: a string without its type marker.
        Amf property(String name) {
            byte[] b = name.getBytes(StandardCharsets.UTF_8);
            buf.write((b.length >> 8) & 0xff);
            buf.write(b.length & 0xff);
            buf.write(b, 0, b.length);
            return this;
        }

        Amf objectEnd() {
            buf.write(0);
            buf.write(0);
            buf.write(0x09);
            return this;
        }

        byte[] bytes() {
            return buf.toByteArray();
        }

        int size() {
            return buf.size();
        }
    }

    /** A received command: its name, transaction id and the values that follow. */
    private static final class Command {
        String name = "";
        double transactionId;
        final java.util.List<Object> values = new java.util.ArrayList<>();

        Object lastValue() {
            return values.isEmpty() ? null : values.get(values.size() - 1);
        }

        // The "code" of the info object that onStatus and _error carry.
        String code() {
            for (Object v : values) {
                if (v instanceof Map) {
                    Object code = ((Map<?, ?>) v).get("code");
                    if (code instanceof String) {
                        return (String) code;
                    }
                }
            }
            return null;
        }

        static Command parse(byte[] payload) {
            Command c = new Command();
            int[] pos = {0};
            try {
                Object name = readValue(payload, pos);
                c.name = name instanceof String ? (String) name : "";
                Object txn = readValue(payload, pos);
                c.transactionId = txn instanceof Double ? (Double) txn : 0;
                while (pos[0] < payload.length) {
                    c.values.add(readValue(payload, pos));
                }
            } catch (RuntimeException ignored) {
                // Values after an unknown type are dropped.
            }
            return c;
        }

        private static Object readValue(byte[] b, int[] pos) {
            int type = b[pos[0]++] & 0xff;
            switch (type) {
                case 0x00: {
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        bits = (bits << 8) | (b[pos[0]++] & 0xff);
                    }
                    return Double.longBitsToDouble(bits);
                }
                case 0x01:
                    return b[pos[0]++] != 0;
                case 0x02:
                    return readUtf(b, pos);
                case 0x03:
                case 0x08: {
                    if (type == 0x08) {
                        pos[0] += 4;
                    }
                    Map<String, Object> map = new HashMap<>();
                    while (true) {
                        if (b[pos[0]] == 0 && b[pos[0] + 1] == 0 && b[pos[0] + 2] == 0x09) {
                            pos[0] += 3;
                            return map;
                        }
                        String key = readUtf(b, pos);
                        map.put(key, readValue(b, pos));
                    }
                }
                case 0x05:
                case 0x06:
                    return null;
                default:
                    throw new IllegalStateException("AMF0 type " + type);
            }
        }

        private static String readUtf(byte[] b, int[] pos) {
            int len = ((b[pos[0]] & 0xff) << 8) | (b[pos[0] + 1] & 0xff);
            pos[0] += 2;
            String s = new String(b, pos[0], len, StandardCharsets.UTF_8);
            pos[0] += len;
            return s;
        }
    }
}
