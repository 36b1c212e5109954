/*
 * Stand-in servers for tests and the local start (not part of the app): starts the backend,
 * chat and RTMP stand-ins on this machine's loopback for a local run (tools/standins.sh), seeds
 * one user, and prints the settings that point the app at them. Runs until stdin closes or the
 * process is stopped.
 *
 * Arguments (all optional): --backend-port N (default 8443), --chat-port N (8444),
 * --rtmp-port N (1935), --no-rtmp, --dir DIR (where the trust store is written; default a temp dir).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class LocalStart {

    private LocalStart() {
    }

    public static void main(String[] args) throws IOException {
        int backendPort = 8443;
        int chatPort = 8444;
        int rtmpPort = 1935;
        boolean rtmp = true;
        File dir = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--backend-port":
                    backendPort = Integer.parseInt(args[++i]);
                    break;
                case "--chat-port":
                    chatPort = Integer.parseInt(args[++i]);
                    break;
                case "--rtmp-port":
                    rtmpPort = Integer.parseInt(args[++i]);
                    break;
                case "--no-rtmp":
                    rtmp = false;
                    break;
                case "--dir":
                    dir = new File(args[++i]);
                    break;
                default:
                    System.err.println("Unknown argument " + args[i]);
                    System.exit(2);
            }
        }
        if (dir == null) {
            dir = Files.createTempDirectory("standin").toFile();
        }

        BackendServer backend = new BackendServer().start(backendPort);
        ChatServer chat = new ChatServer(backend).start(chatPort);
        backend.attachChat(chat);
        RtmpServer rtmpServer = rtmp ? new RtmpServer().start(rtmpPort) : null;
        if (rtmpServer != null) {
            backend.setIngestUri(rtmpServer.ingestUri());
        }
        File trustStore = SelfSignedCert.get().installAsTrusted(dir);
        backend.addUser(1, "Streamer");
        String token = backend.issueToken(1);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (rtmpServer != null) {
                rtmpServer.stop();
            }
            chat.stop();
            backend.stop();
        }));

        System.out.println("Backend stand-in:  " + backend.baseUrl() + "  (seed over HTTP under /_standin/)");
        System.out.println("Sign-in page:      " + backend.baseUrl() + "auth/<platform>");
        System.out.println("Chat stand-in:     " + chat.url());
        if (rtmpServer != null) {
            System.out.println("RTMP stand-in:     " + rtmpServer.ingestUri() + "  (recordings in "
                    + rtmpServer.dir().resolve("record") + ")");
        }
        System.out.println("User 1 token:      " + token);
        System.out.println("App settings:      -Dstudio.apiHost=" + backend.hostAndPort()
                + " -Dstudio.webHost=" + backend.hostAndPort()
                + " -Dstudio.chatHost=" + backend.hostAndPort());
        System.out.println("Trust store:       -Djavax.net.ssl.trustStore=" + trustStore
                + " -Djavax.net.ssl.trustStorePassword=standin -Djavax.net.ssl.trustStoreType=PKCS12");
        System.out.println("Close stdin (Ctrl-D) or stop the process to end.");

        // Blocks until stdin closes; the shutdown hook stops the servers.
        while (System.in.read() != -1) {
            // Input is ignored.
        }
        System.exit(0);
    }
}
