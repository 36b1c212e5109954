/*
 * Serves as both the failure and the result callback of one connection command, with the behaviour
 * picked by kind. A connect error either hands the command to a TimeoutTask or drops its future
 * and disconnects with a reconnect. A successful connect reply marks the connection connected. It
 * then resubscribes flagged client subscriptions, merges server-side subscriptions and their
 * offsets, resets the backoff, and flushes queued requests and messages over the transport. Last,
 * it schedules a 25-second ping and, when the result expires, a one-shot refresh. Both branches of
 * accept end by removing the pending command's future from client.futures.
 */
package com.quatenia.studio;

import com.google.protobuf.InvalidProtocolBufferException;

import io.github.centrifugal.centrifuge.ConnectionState;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import sun.misc.Unsafe;

public final class ConnectCallbacks implements FailureCallback, ResultCallback {
    /**
     * In onConnectError, 0 and 2 submit a TimeoutTask in mode 0 or 1 and any other value
     * disconnects; in accept, 1 only drops the future and any other value processes a connect
     * reply.
     */
    public final int kind;
    public final Connection client;
    /**
     * Its id keys the entry in client.futures that this callback removes when it finishes.
     */
    public final Command pendingRequest;

    public ConnectCallbacks(Connection conn, Command cmd, int kind) {
        this.kind = kind;
        this.client = conn;
        this.pendingRequest = cmd;
    }

    @Override
    public void onConnectError(Throwable ex) {
        // Kinds 0 and 2 pass the command to a TimeoutTask on the client's executor; every other
        // kind fails the connection directly.
        switch (kind) {
            case 0:
                client.executor.submit(new TimeoutTask(client, pendingRequest, 0));
                break;
            case 2:
                client.executor.submit(new TimeoutTask(client, pendingRequest, 1));
                break;
            default:
                client.futures.remove(pendingRequest.getId());
                // The future is removed before the disconnect so no entry stays behind for this
                // command id, and the reason payload carries reconnect true.
                client.handleDisconnect("{\"reason\": \"connect error\", \"reconnect\": true}", true);
                break;
        }
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 1:
                client.futures.remove(pendingRequest.getId());
                break;
            default:
                Reply reply = (Reply) obj;
                // Code 0 means the reply holds a result; any other code skips every state change
                // below and only removes the future at the end.
                if (reply.getError().getCode() == 0) {
                    try {
                        ConnectResult result = ConnectResult.parseFrom(reply.getResult().toByteArray());
                        ConnectEvent event = new ConnectEvent();
                        result.getData().toByteArray();
                        client.state = ConnectionState.CONNECTED;
                        client.reconnecting = Boolean.FALSE;
                        client.clientId = result.getClient();
                        LogUtils.debug(com.quatenia.studio.features.broadcast.camera.stream.activity.ActivityLog.Companion,
                                "onConnect, = " + event);
                        // resubscribe client-side subscriptions that asked for it
                        synchronized (client.subscriptions) {
                            // Only subscriptions flagged needsResubscribe are sent again, and the
                            // map stays locked so it cannot change while it is walked.
                            for (Map.Entry entry : (Set<Map.Entry>) client.subscriptions.entrySet()) {
                                Subscription subscription = (Subscription) entry.getValue();
                                if (subscription.needsResubscribe) {
                                    client.sendSubscribe(subscription);
                                }
                            }
                        }
                        // Server-side subscriptions are keyed by channel: an unknown channel gets
                        // a new entry, while a known one keeps its object and has recoverable and
                        // epoch refreshed.
                        for (Map.Entry entry : (Set<Map.Entry>) result.getSubscriptions().entrySet()) {
                            SubscribeResult subscribeResult = (SubscribeResult) entry.getValue();
                            String channel = (String) entry.getKey();
                            ServerSubscription serverSubscription;
                            if (client.serverSubscriptions.containsKey(channel)) {
                                serverSubscription = (ServerSubscription) client.serverSubscriptions.get(channel);
                            } else {
                                boolean recoverable = subscribeResult.isRecoverable();
                                long offset = subscribeResult.getOffset();
                                String epoch = subscribeResult.getEpoch();
                                serverSubscription = new ServerSubscription();
                                serverSubscription.recoverable = recoverable;
                                serverSubscription.offset = offset;
                                serverSubscription.epoch = epoch;
                                client.serverSubscriptions.put(channel, serverSubscription);
                            }
                            serverSubscription.recoverable = subscribeResult.isRecoverable();
                            serverSubscription.epoch = subscribeResult.getEpoch();
                            LogUtils.debug(com.quatenia.studio.features.broadcast.camera.stream.activity.ActivityLog.Companion,
                                    "onSubscribe, " + channel);
                            // With publications, the offset ends at the last one's offset (offsets
                            // 11, 12, 13 leave 13) and continue skips the result's own offset;
                            // without them, the result's offset is used.
                            if (subscribeResult.getPublicationCount() > 0) {
                                for (Publication publication : (Iterable<Publication>) subscribeResult.getPublications()) {
                                    publication.getData().toByteArray();
                                    serverSubscription.offset = publication.getOffset();
                                }
                                continue;
                            }
                            serverSubscription.offset = subscribeResult.getOffset();
                        }
                        // After a successful connect the attempt count starts from zero again for
                        // any later reconnect.
                        client.backoff.attempts = 0;
                        // Requests are sent as frames of type 2; a failed send fails that
                        // command's future with IOException, while a sent one leaves its future
                        // pending for the reply.
                        for (Map.Entry entry : (Set<Map.Entry>) client.queuedRequests.entrySet()) {
                            Command command = (Command) entry.getValue();
                            WebSocketTransport transport = client.transport;
                            ByteString bytes = ByteString.h(Connection.encodeCommand(command));
                            if (!transport.send(2, bytes)) {
                                java8.util.concurrent.a future = (java8.util.concurrent.a) client.futures.get(command.getId());
                                if (future != null) {
                                    future.b(new IOException());
                                }
                            }
                        }
                        // The queue is cleared whether or not each send worked, so failed requests
                        // are not retried on the next connect.
                        client.queuedRequests.clear();
                        // Unlike requests, a queued message whose send succeeds has its future
                        // completed at once, so the send itself counts as completion.
                        for (Map.Entry entry : (Set<Map.Entry>) client.queuedMessages.entrySet()) {
                            Command command = (Command) entry.getValue();
                            java8.util.concurrent.a future = (java8.util.concurrent.a) client.futures.get(command.getId());
                            WebSocketTransport transport = client.transport;
                            ByteString bytes = ByteString.h(Connection.encodeCommand(command));
                            if (!transport.send(2, bytes)) {
                                if (future != null) {
                                    future.b(new IOException());
                                }
                                continue;
                            }
                            if (future != null) {
                                // mark the future as completed without a value
                                Unsafe unsafe = java8.util.concurrent.a.h;
                                CompletionResult emptyResult = java8.util.concurrent.a.f;
                                UnsafeHelper.compareAndSwapObject(unsafe, future, java8.util.concurrent.a.i, emptyResult);
                                future.g();
                            }
                        }
                        client.queuedMessages.clear();
                        ScheduledExecutorService scheduler = client.scheduler;
                        ClientTask pingTask = new ClientTask(client, 5);
                        // The ping runs every 25000 ms, first after one full interval, and is kept
                        // in pingFuture.
                        long pingInterval = 25000;
                        client.pingFuture = scheduler.scheduleAtFixedRate(pingTask, pingInterval, pingInterval, TimeUnit.MILLISECONDS);
                        // The refresh runs once after ttl seconds, so a ttl of 3600 fires it one
                        // hour after connect.
                        if (result.hasExpires()) {
                            int ttl = result.getTtl();
                            client.refreshFuture = client.scheduler.schedule(new ClientTask(client, 6), ttl, TimeUnit.SECONDS);
                        }
                    } catch (InvalidProtocolBufferException ex) {
                        // A malformed result leaves the connection state unchanged, but the future
                        // is still removed below.
                        ex.printStackTrace();
                    }
                }
                client.futures.remove(pendingRequest.getId());
                break;
        }
    }
}
