/*
 * Stand-in for the centrifuge-java client library, which Maven Central does not serve here
 * (io.github.centrifugal:centrifuge-java was refused at 0.0.6, 0.1.0, 0.1.1, 0.2.x, 0.3.0, 0.4.0).
 * Only what the app's chat overlay calls, written from its callers; it speaks plain JSON over a
 * websocket to the stand-in chat server standin.ChatServer (see Client for the protocol).
 */
package io.github.centrifugal.centrifuge;

public class Options {
    private int timeout = 5000;
    private java.util.Map<String, String> headers = new java.util.HashMap<>();

    /** Timeout in milliseconds for connecting and for each reply. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Headers sent with the websocket handshake. */
    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }
}
