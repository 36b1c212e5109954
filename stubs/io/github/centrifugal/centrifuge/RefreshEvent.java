/*
 * Stand-in for the centrifuge-java client library, which Maven Central does not serve here
 * (io.github.centrifugal:centrifuge-java was refused at 0.0.6, 0.1.0, 0.1.1, 0.2.x, 0.3.0, 0.4.0).
 * Only what the app's chat overlay calls, written from its callers; it speaks plain JSON over a
 * websocket to the stand-in chat server standin.ChatServer (see Client for the protocol).
 */
package io.github.centrifugal.centrifuge;

public class RefreshEvent {
}
