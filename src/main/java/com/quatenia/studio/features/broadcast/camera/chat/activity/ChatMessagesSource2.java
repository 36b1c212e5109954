/*
 * Turns the chat controller's connection state into system messages and fires the chat-enabled
 * event when chat is ready. The constructor builds a main-dispatcher coroutine scope, a lazily
 * resolved auth controller and an Emotes controller that shares the chat data provider and system
 * message source. It then launches ChatStateCollector, ChatStateRetryCollector and
 * ChatEnabledCollector in that scope. handleCentrifugoState reads the controller's current state
 * and posts the matching message. The readyNotified flag persists between calls and limits how
 * often some of those messages repeat.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import android.content.Context;
import android.content.res.Resources;

import com.da.core_auth.DaAuthController;
import com.da.studio_core.BroadcastPlatform;
import com.da.studio_core.BroadcastPlatformResolver;
import com.da.studio_core.common.interactor.ChatDataProvider;
import com.da.studio_core.common.interactor.ChatEnabledEventUseCase;
import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.ChatConnection;
import com.quatenia.studio.ChatReady;
import com.quatenia.studio.ChatState;
import com.quatenia.studio.ChatUnauthorized;
import com.quatenia.studio.CoroutineScope;
import com.quatenia.studio.CoroutineScopeHolder;
import com.quatenia.studio.DefaultDispatcher;
import com.quatenia.studio.EmptyHolder;
import com.quatenia.studio.FlowCollectorAdapter;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.JobFactory;
import com.quatenia.studio.Koin;
import com.quatenia.studio.KoinHolder;
import com.quatenia.studio.KoinProvider;
import com.quatenia.studio.Lazy;
import com.quatenia.studio.MainDispatcherHolder;
import com.quatenia.studio.ParentJob;
import com.quatenia.studio.Preferences;
import com.quatenia.studio.PreferencesImpl;
import com.quatenia.studio.R;
import com.quatenia.studio.SessionStore;

import kotlin.LazyThreadSafetyMode;

public final class ChatMessagesSource2 implements CoroutineScope, KoinProvider {
    public static final EmptyHolder Companion = new EmptyHolder();

    public final Context context;
    public final SystemMessagesSource2 systemMessagesSource;
    public final Preferences preferences;
    public final ChatEnabledEventUseCase chatEnabledEventUseCase;
    /**
     * Holds a synchronized Lazy built with this instance; getAuth unwraps it, so the auth
     * controller is resolved on first access and the same value is returned to every thread
     * afterwards.
     */
    public final Object authLazy$delegate;
    public final CoroutineScopeHolder scope;

    public final Emotes chatController;
    public final FlowCollectorAdapter chatStateStore;
    public final kotlinx.coroutines.flow.f chatStateFlow;
    /**
     * Set once the ready or not-supported message is posted so each appears only once; cleared on
     * an unauthorized state or when no platform matches the account, so a later ready state
     * announces itself again.
     */
    public boolean readyNotified;

    public ChatMessagesSource2(Context context, SystemMessagesSource2 systemMessagesSource, ChatDataProvider chatDataProvider, Preferences preferences, ChatEnabledEventUseCase chatEnabledEventUseCase) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(systemMessagesSource, "systemMessagesSource");
        Intrinsics.checkNotNullParameter(chatDataProvider, "chatDataProvider");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(chatEnabledEventUseCase, "chatEnabledEventUseCase");
        this.context = context;
        this.systemMessagesSource = systemMessagesSource;
        this.preferences = preferences;
        this.chatEnabledEventUseCase = chatEnabledEventUseCase;
        ParentJob job = JobFactory.create();
        DefaultDispatcher defaultDispatcher = AppDispatchers.defaultDispatcher;
        this.scope = kotlin.coroutines.a.c(job, MainDispatcherHolder.dispatcher);
        // Must be assigned before the next line, because the Emotes constructor receives
        // getAuth(), which reads this delegate.
        this.authLazy$delegate = kotlin.a.b(LazyThreadSafetyMode.SYNCHRONIZED, new AuthLazyInitializer(this));
        Emotes emotes = new Emotes(getAuth(), chatDataProvider, systemMessagesSource);
        this.chatController = emotes;
        this.chatStateStore = new FlowCollectorAdapter(emotes.eventFlow, this);
        this.chatStateFlow = this.chatController.stateFlow;
        // Launched last, after every field is assigned, so none of these coroutines can see a
        // half-built instance through the reference passed to them.
        kotlinx.coroutines.a.c(this, null, new ChatStateCollector(this, null), 3);
        kotlinx.coroutines.a.c(this, null, new ChatStateRetryCollector(this, null), 3);
        kotlinx.coroutines.a.c(this, null, new ChatEnabledCollector(this, null), 3);
    }

    public final DaAuthController getAuth() {
        return (DaAuthController) ((Lazy) this.authLazy$delegate).getValue();
    }

    @Override
    public final CoroutineScopeHolder getCoroutineContext() {
        return this.scope;
    }

    /**
     * Reads the state flow's latest value without suspending, so it reacts only to the state held
     * at call time; any state other than the four checked below posts nothing.
     */
    public final void handleCentrifugoState() {
        Resources resources = this.context.getResources();
        String title = resources.getString(R.string.chat_system_msg_title);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(com.…ng.chat_system_msg_title)");
        ChatState state = (ChatState) this.chatController.stateFlow.i();
        if (Intrinsics.areEqual(state, ChatReady.INSTANCE)) {
            // The chat-enabled use case runs on every call in the ready state, while the ready
            // message itself is gated by readyNotified.
            this.chatEnabledEventUseCase.execute();
            if (!this.readyNotified) {
                String story = resources.getString(R.string.chat_system_msg_ready);
                Intrinsics.checkNotNullExpressionValue(story, "resources.getString(com.…ng.chat_system_msg_ready)");
                this.systemMessagesSource.addMessage(title, story);
                this.readyNotified = true;
            }
        } else if (Intrinsics.areEqual(state, ChatConnection.DISCONNECTED)) {
            // A missing or empty token sends the code to the account checks below. A non-empty
            // token means the disconnect is not treated as an auth problem, so the outer else
            // posts the error message with OnChatErrorClick.
            String token = ((SessionStore) getAuth().sessionStore).sharedPreferences.getString("daChatToken", null);
            if (token == null || token.length() <= 0) {
                int platformMarker = BroadcastPlatform.initMarker;
                // No platform for the stored account name is treated like being unauthorized: the
                // null branch resets readyNotified and offers OnNoAuthClick.
                BroadcastPlatform platform = BroadcastPlatformResolver.findByIdOrNull(((PreferencesImpl) this.preferences).getAccountName());
                if (platform != null) {
                    if (platform.supportsChat()) {
                        // The not-ready message is not gated by readyNotified, so it is posted
                        // again on every disconnected call for a chat-capable platform.
                        String story2 = resources.getString(R.string.chat_system_msg_not_ready);
                        Intrinsics.checkNotNullExpressionValue(story2, "resources.getString(com.…hat_system_msg_not_ready)");
                        this.systemMessagesSource.addMessageWithAction(title, story2, new OnChatNotReadyClick(this));
                    } else if (!this.readyNotified) {
                        // The platform's label is formatted into the message, and the flag then
                        // keeps this notice from repeating while disconnected.
                        String story3 = resources.getString(R.string.chat_system_msg_not_supported, new Object[]{platform.getLabel()});
                        Intrinsics.checkNotNullExpressionValue(story3, "resources.getString(\n   …                        )");
                        this.systemMessagesSource.addMessage(title, story3);
                        this.readyNotified = true;
                    }
                } else {
                    this.readyNotified = false;
                    String story4 = resources.getString(R.string.chat_system_msg_not_auth);
                    Intrinsics.checkNotNullExpressionValue(story4, "resources.getString(com.…chat_system_msg_not_auth)");
                    this.systemMessagesSource.addMessageWithAction(title, story4, new OnNoAuthClick(this));
                }
            } else {
                String story5 = resources.getString(R.string.chat_system_msg_error);
                Intrinsics.checkNotNullExpressionValue(story5, "resources.getString(com.…ng.chat_system_msg_error)");
                this.systemMessagesSource.addMessageWithAction(title, story5, new OnChatErrorClick(this));
            }
        } else if (Intrinsics.areEqual(state, ChatConnection.CONNECTING)) {
            // Posted on every call made while connecting; no flag limits it.
            String story6 = resources.getString(R.string.chat_system_msg_connecting);
            Intrinsics.checkNotNullExpressionValue(story6, "resources.getString(com.…at_system_msg_connecting)");
            this.systemMessagesSource.addMessage(title, story6);
        } else if (Intrinsics.areEqual(state, ChatUnauthorized.INSTANCE)) {
            // Reset so that the ready message is shown again after the user signs back in.
            this.readyNotified = false;
            String story7 = resources.getString(R.string.chat_system_msg_not_auth);
            Intrinsics.checkNotNullExpressionValue(story7, "resources.getString(com.…chat_system_msg_not_auth)");
            this.systemMessagesSource.addMessageWithAction(title, story7, new OnNoAuthClick(this));
        }
    }

    @Override
    public final Koin getKoin() {
        return KoinHolder.currentKoin();
    }
}
