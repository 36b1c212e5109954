/*
 * Stand-in for the centrifuge-java client library, which Maven Central does not serve here
 * (io.github.centrifugal:centrifuge-java was refused at 0.0.6, 0.1.0, 0.1.1, 0.2.x, 0.3.0, 0.4.0).
 * Only what the app's chat overlay calls, written from its callers; it speaks plain JSON over a
 * websocket to the stand-in chat server standin.ChatServer (see Client for the protocol).
 */
package io.github.centrifugal.centrifuge;

/**
 * A client's subscription to one channel, made by Client.newSubscription.
 */
public class Subscription {
    private final Client client;
    private final String channel;
    final SubscriptionEventListener listener;
    /** Changed on the client's event thread only. */
    volatile SubscriptionState state = SubscriptionState.NEW;

    Subscription(Client client, String channel, SubscriptionEventListener listener) {
        this.client = client;
        this.channel = channel;
        this.listener = listener;
    }

    public String getChannel() {
        return channel;
    }

    public SubscriptionState getState() {
        return state;
    }

    /** Subscribes now if connected, else as soon as the client connects. */
    public void subscribe() {
        client.events.submit(() -> {
            if (state == SubscriptionState.SUBSCRIBING || state == SubscriptionState.SUBSCRIBED) {
                return;
            }
            state = SubscriptionState.SUBSCRIBING;
            if (client.isConnected()) {
                client.sendSubscribe(this);
            }
        });
    }

    public void unsubscribe() {
        client.events.submit(() -> {
            boolean wasSubscribed = state == SubscriptionState.SUBSCRIBED;
            state = SubscriptionState.UNSUBSCRIBED;
            if (wasSubscribed) {
                client.sendUnsubscribe(this);
                listener.onUnsubscribe(this, new UnsubscribeEvent());
            }
        });
    }
}
