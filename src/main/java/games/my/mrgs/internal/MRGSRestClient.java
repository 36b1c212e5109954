package games.my.mrgs.internal;

/**
 * Stand-in for the MRGS SDK's REST client names, which the recovered sources lack: the HTTP
 * method of a request and how its POST body is encoded. The flat RestClient2 sends by them, and
 * tells the kinds apart by ordinal.
 */
public final class MRGSRestClient {
    private MRGSRestClient() {
    }

    /**
     * The HTTP method; its name is what goes on the wire. POST sends a multipart body.
     */
    public enum RequestMethod {
        GET,
        POST
    }

    /**
     * The POST body's encoding; toString is its Content-Type. JSON bodies are written by the
     * caller, so RestClient2 writes no body of its own for them.
     */
    public enum POSTType {
        JSON("application/json"),
        PLAIN("application/x-www-form-urlencoded"),
        MULTIPART("multipart/form-data");

        private final String contentType;

        POSTType(String contentType) {
            this.contentType = contentType;
        }

        @Override
        public String toString() {
            return this.contentType;
        }
    }
}
