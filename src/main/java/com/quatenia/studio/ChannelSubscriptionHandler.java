/*
 * Handles the reply to a subscribe call for one channel. On an error code it marks that channel's
 * subscription as errored, logs the code and message, emits a subscribe-error event and fails each
 * pending future with the error. On success it parses the reply into a SubscribeResult and hands
 * it to the subscription. On every path it then removes the call's entry from the client's pending
 * calls, keyed by the command id.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.broadcast.camera.stream.activity.SocketLogger;
import com.quatenia.studio.features.broadcast.camera.stream.activity.SocketManager;
import com.quatenia.studio.features.broadcast.camera.stream.activity.SubscriptionEventListener;
import com.google.protobuf.InvalidProtocolBufferException;

import io.github.centrifugal.centrifuge.SubscriptionState;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelSubscriptionHandler implements Consumer {

    public final CentrifugeClient client;
    public final String channel;
    public final Command command;

    public ChannelSubscriptionHandler(
            CentrifugeClient client,
            String channel,
            boolean token,
            Command command) {
        this.client = client;
        this.channel = channel;
        this.command = command;
    }

    @Override
    public final void accept(Object o) {
        CallResponse callResponse = (CallResponse) o;
        CentrifugeClient client = this.client;
        // May be null when the channel has no subscription; then no subscription state changes,
        // and only the pending call entry is removed.
        Subscription subscription = client.getSubscription(channel);
        if (callResponse.getError().getCode() != 0) {
            if (subscription != null) {
                ErrorInfo err = new ErrorInfo(5);
                err.code = callResponse.getError().getCode();
                err.message = callResponse.getError().getMessage();
                subscription.state = SubscriptionState.ERROR;
                Integer code = err.code;
                String message = (String) err.message;
                SubscriptionEventListener listener = subscription.listener;
                SocketManagerCompanion.log("onSubscribeError, = " + code + ", " + message, true);
                SocketManager manager = listener.manager;
                SocketLogger.log("onSubscribeError, " + code + ", " + message);
                manager.events.emit(SubscribeErrorEvent.INSTANCE);
                // Fail every pending future of this subscription with the error
                ConcurrentHashMap futures = subscription.futures;
                for (Map.Entry entry : (Set<Map.Entry>) futures.entrySet()) {
                    java8.util.concurrent.a future = (java8.util.concurrent.a) entry.getValue();
                    AtomicHelper.compareAndSet(java8.util.concurrent.a.h, future, java8.util.concurrent.a.i, err);
                    future.g();
                }
                // Cleared after the loop so the futures just failed are not failed again by a
                // later error reply.
                futures.clear();
            }

        } else if (subscription != null) {
            try {
                SubscribeResult result = SubscribeResult.parseFrom(callResponse.getResult().getData());
                subscription.onSubscribed(result);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // Runs after both branches, so the entry goes whether the reply was an error, a success or
        // unparsable.
        client.pendingCalls.remove(Integer.valueOf(this.command.getId()));
    }
}
