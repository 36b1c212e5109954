/*
 * Stand-in for the centrifuge-java client library, which Maven Central does not serve here
 * (io.github.centrifugal:centrifuge-java was refused at 0.0.6, 0.1.0, 0.1.1, 0.2.x, 0.3.0, 0.4.0).
 * Only what the app's chat overlay calls, written from its callers; it speaks plain JSON over a
 * websocket to the stand-in chat server standin.ChatServer (see Client for the protocol).
 */
package io.github.centrifugal.centrifuge;

/**
 * Connection events; every method does nothing unless overridden. Called on the client's event
 * thread, one at a time.
 */
public abstract class EventListener {
    public void onConnect(Client client, ConnectEvent event) {
    }

    public void onDisconnect(Client client, DisconnectEvent event) {
    }

    public void onError(Client client, ErrorEvent event) {
    }

    public void onMessage(Client client, MessageEvent event) {
    }

    public void onSubscribe(Client client, ServerSubscribeEvent event) {
    }

    /** The connection expires: give a new connection token through cb. */
    public void onRefresh(Client client, RefreshEvent event, TokenCallback cb) {
        cb.Fail(new IllegalStateException("No refresh token"));
    }

    /** Subscribing to a private channel: give its subscription token through cb. */
    public void onPrivateSub(Client client, PrivateSubEvent event, TokenCallback cb) {
        cb.Fail(new IllegalStateException("No private subscription token"));
    }
}
