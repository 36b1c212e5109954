/*
 * Stand-in server for tests and the local start (not part of the app): the RTMP ingest the app
 * streams to, a real one: Debian's nginx with its RTMP module (packages nginx and
 * libnginx-mod-rtmp). start() runs nginx in the foreground as the current user, on the
 * loopback, from a config written to a temp dir, with one application "live" that records
 * everything published to <dir>/record and an HTTP status page (rtmp_stat) on a second port;
 * stop() ends it. The nginx binary and module paths can be changed with the system
 * properties standin.nginx and standin.rtmpModule.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class RtmpServer {

    /** The RTMP application that takes streams: rtmp://host:port/live/<stream key>. */
    public static final String APPLICATION = "live";

    private Path dir;
    private Process process;
    private int port;
    private int statPort;

    /**
     * Starts nginx on the loopback: RTMP at port (0: a free port) and the status page at a free
     * port. Waits until both listen.
     */
    public synchronized RtmpServer start(int port) {
        String nginx = System.getProperty("standin.nginx", "/usr/sbin/nginx");
        String module = System.getProperty("standin.rtmpModule", "/usr/lib/nginx/modules/ngx_rtmp_module.so");
        if (!new File(nginx).canExecute() || !new File(module).isFile()) {
            throw new IllegalStateException("RTMP stand-in needs " + nginx + " and " + module
                    + " (Debian packages nginx and libnginx-mod-rtmp)");
        }
        try {
            this.port = port != 0 ? port : freePort();
            this.statPort = freePort();
            dir = Files.createTempDirectory("standin-rtmp");
            Files.createDirectories(dir.resolve("record"));
            Files.createDirectories(dir.resolve("temp"));
            Path conf = dir.resolve("nginx.conf");
            Files.writeString(conf, config(module));
            // -p sets the prefix that relative paths in the config and the default log resolve to.
            ProcessBuilder builder = new ProcessBuilder(nginx, "-p", dir.toString(), "-c", conf.toString())
                    .redirectErrorStream(true)
                    .redirectOutput(dir.resolve("nginx.out").toFile());
            process = builder.start();
            waitListening(this.port);
            waitListening(statPort);
            return this;
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("Can't start nginx: " + log(), e);
        }
    }

    public RtmpServer start() {
        return start(0);
    }

    /** Ends nginx (a fast shutdown, which closes the recordings) and waits for it. */
    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                if (!process.waitFor(10, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    process.waitFor(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    public int port() {
        return port;
    }

    /** "rtmp://localhost:<port>/live", the ingest_uri the backend stand-in hands out. */
    public String ingestUri() {
        return "rtmp://localhost:" + port + "/" + APPLICATION;
    }

    /** The temp dir with nginx.conf, the logs and record/. */
    public Path dir() {
        return dir;
    }

    /** The recordings (FLV), one per publish: "<stream key>-<time>.flv", oldest first. */
    public List<Path> recordings() {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> list = Files.list(dir.resolve("record"))) {
            list.sorted(Comparator.comparing(Path::toString)).forEach(files::add);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    public List<Path> recordings(String streamKey) {
        List<Path> files = new ArrayList<>();
        for (Path p : recordings()) {
            if (p.getFileName().toString().startsWith(streamKey + "-")) {
                files.add(p);
            }
        }
        return files;
    }

    /** nginx-rtmp's status XML (rtmp_stat all): applications, streams, clients, bytes in. */
    public String stat() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + statPort + "/stat").openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the RTMP status: " + log(), e);
        }
    }

    /** Whether a client is publishing streamKey to the live application now. */
    public boolean isPublishing(String streamKey) {
        Matcher stream = Pattern.compile("<stream>(.*?)</stream>", Pattern.DOTALL).matcher(stat());
        while (stream.find()) {
            String body = stream.group(1);
            if (body.contains("<name>" + streamKey + "</name>") && body.contains("<publishing/>")) {
                return true;
            }
        }
        return false;
    }

    /** Waits up to timeoutMs until streamKey is being published. */
    public boolean awaitPublishing(String streamKey, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (!isPublishing(streamKey)) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(100);
        }
        return true;
    }

    /** nginx's output and error log, for a failure message. */
    public String log() {
        StringBuilder text = new StringBuilder();
        for (String name : new String[] {"nginx.out", "error.log"}) {
            try {
                if (dir != null && Files.exists(dir.resolve(name))) {
                    text.append(Files.readString(dir.resolve(name)));
                }
            } catch (IOException ignored) {
                // Only for a message.
            }
        }
        return text.toString();
    }

    private String config(String module) {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        String d = dir.toString();
        // master_process off: one process, which stays the current user and ends with it.
        return "load_module " + module + ";\n"
                + "daemon off;\n"
                + "master_process off;\n"
                + "pid " + d + "/nginx.pid;\n"
                + "error_log " + d + "/error.log info;\n"
                + "events {\n"
                + "    worker_connections 64;\n"
                + "}\n"
                + "rtmp {\n"
                + "    server {\n"
                + "        listen " + loopback + ":" + port + ";\n"
                + "        chunk_size 4096;\n"
                + "        application " + APPLICATION + " {\n"
                + "            live on;\n"
                + "            record all;\n"
                + "            record_path " + d + "/record;\n"
                + "            record_unique on;\n"
                + "        }\n"
                + "    }\n"
                + "}\n"
                + "http {\n"
                + "    access_log " + d + "/access.log;\n"
                + "    client_body_temp_path " + d + "/temp/body;\n"
                + "    proxy_temp_path " + d + "/temp/proxy;\n"
                + "    fastcgi_temp_path " + d + "/temp/fastcgi;\n"
                + "    uwsgi_temp_path " + d + "/temp/uwsgi;\n"
                + "    scgi_temp_path " + d + "/temp/scgi;\n"
                + "    server {\n"
                + "        listen " + loopback + ":" + statPort + ";\n"
                + "        location /stat {\n"
                + "            rtmp_stat all;\n"
                + "        }\n"
                + "    }\n"
                + "}\n";
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private void waitListening(int port) throws IOException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            if (!process.isAlive()) {
                throw new IOException("nginx exited with " + process.exitValue());
            }
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException e) {
                if (System.nanoTime() > end) {
                    throw new IOException("nginx does not listen on " + port, e);
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }
}
