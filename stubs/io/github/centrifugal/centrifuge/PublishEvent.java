/*
 * Stand-in for the centrifuge-java client library, which Maven Central does not serve here
 * (io.github.centrifugal:centrifuge-java was refused at 0.0.6, 0.1.0, 0.1.1, 0.2.x, 0.3.0, 0.4.0).
 * Only what the app's chat overlay calls, written from its callers; it speaks plain JSON over a
 * websocket to the stand-in chat server standin.ChatServer (see Client for the protocol).
 */
package io.github.centrifugal.centrifuge;

/**
 * A publication in a subscribed channel; data holds the published JSON text as UTF-8 bytes.
 */
public class PublishEvent {
    private final byte[] data;
    private final long offset;

    PublishEvent(byte[] data, long offset) {
        this.data = data;
        this.offset = offset;
    }

    public byte[] getData() {
        return data;
    }

    public long getOffset() {
        return offset;
    }
}
