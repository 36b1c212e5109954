/*
 * Collects system messages into a shared flow that readers reach through messagesFlow. Each add
 * wraps the title, text and click handler into a SystemMessage inside an AddAction and passes it
 * to the flow.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import com.quatenia.studio.AddAction;
import com.quatenia.studio.Callback;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.SharedFlowFactory;
import com.quatenia.studio.SystemMessage;

public final class SystemMessagesSource2 {
    public final kotlinx.coroutines.flow.e messages = SharedFlowFactory.create(0, Integer.MAX_VALUE, 5);
    public final kotlinx.coroutines.flow.e messagesFlow = this.messages;

    /**
     * Messages without their own action reuse the AddMessageClickHandler singleton as their
     * handler.
     */
    public final void addMessage(String title, String text) {
        addMessageWithAction(title, text, AddMessageClickHandler.INSTANCE);
    }

    public final void addMessageWithAction(String title, String text, Callback clickHandler) {
        Intrinsics.checkNotNullParameter(clickHandler, "clickHandler");
        SystemMessage message = new SystemMessage(title, text, clickHandler);
        AddAction action = new AddAction(message);
        this.messages.c(action);
    }

    public static void checkMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
