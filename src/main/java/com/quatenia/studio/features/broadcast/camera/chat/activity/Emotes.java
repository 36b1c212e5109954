/*
 * Owns one chat connection and its flows. The constructor stores the auth controller, data
 * provider and system-message source, and creates a state flow starting at INITIAL plus an event
 * flow. It then builds a Connection from DonationsAggregator options and a ComponentHost listener
 * bound to this object. Finally it creates the ChatSubscriptionListener that publishes into
 * eventFlow and calls connect.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import com.da.core_auth.DaAuthController;
import com.da.studio_core.common.interactor.ChatDataProvider;
import com.quatenia.studio.ApplicationScope;
import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.ChatState;
import com.quatenia.studio.Connection;
import com.quatenia.studio.ComponentHost;
import com.quatenia.studio.DonationsAggregator;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.LogUtil;
import com.quatenia.studio.ResultUtils;
import com.quatenia.studio.StringUtils;

public final class Emotes {

    public static final LogUtil Companion = new LogUtil();

    public final ChatDataProvider chatDataProvider;

    public final Connection client;

    public final kotlinx.coroutines.flow.e eventFlow;

    public final kotlinx.coroutines.flow.f stateFlow;

    /**
     * Volatile so that a write from one thread is seen by the others. Nothing in this class sets
     * it back to false.
     */
    public volatile boolean connected;

    public final DaAuthController authController;

    public final SystemMessagesSource systemMessages;

    public final ChatSubscriptionListener subListener;

    public Emotes(final DaAuthController daAuthController2,
                  final ChatDataProvider chatDataProvider,
                  final SystemMessagesSource systemMessagesSource) {
        super();

        Intrinsics.checkNotNullParameter(daAuthController2, "daAuthController2");
        Intrinsics.checkNotNullParameter(chatDataProvider, "chatDataProvider");
        Intrinsics.checkNotNullParameter(systemMessagesSource, "systemMessagesSource");

        this.authController = daAuthController2;
        this.chatDataProvider = chatDataProvider;
        this.systemMessages = systemMessagesSource;
        this.stateFlow = StringUtils.createStateFlow(ChatState.INITIAL);
        this.eventFlow = ResultUtils.createSharedFlow(0, Integer.MAX_VALUE, 5);

        ComponentHost listener = new ComponentHost(this);
        ChatSubscriptionListener subListener = new ChatSubscriptionListener(this);
        this.subListener = subListener;

        DonationsAggregator options = new DonationsAggregator();

        this.client = new Connection(options, listener);

        // connect runs last, after client and subListener exist, because the connect block it
        // hands over receives this object.
        this.connect();
    }

    public final void connect() {
        // Repeat calls return here. The state reset to INITIAL, and the hand-off of the connect
        // block to kotlinx.coroutines.a.c on the IO dispatcher, happen only while connected was
        // still false.
        if (this.connected) {
            return;
        }

        this.connected = true;
        this.stateFlow.j(ChatState.INITIAL);

        kotlinx.coroutines.a.c(ApplicationScope.INSTANCE, AppDispatchers.IO, new CentrifugaWrapper$connect$1(this, null),
                2);
    }

}
