/*
 * Holds the chat activity list state: an item list, a set of seen ids, state flows for the items
 * and the scroll position, and a coroutine scope on the IO dispatcher. At construction,
 * UserActivityControllerLoop is launched in that scope with a reference to this controller, which
 * gives it the two message sources and the list fields. setPosition keeps the position field and
 * its flow in step.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.CoreUtils;
import com.quatenia.studio.CoroutineScope;
import com.quatenia.studio.CoroutineScopeHolder;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.JobFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import kotlin.collections.EmptyList;

public final class UserActivityController2 implements CoroutineScope {
    public final ChatMessagesSource2 chatMessagesSource;

    public final CoroutineScopeHolder scope;

    public final kotlinx.coroutines.flow.f itemsFlow;
    public final kotlinx.coroutines.flow.f positionFlow;

    public final ArrayList items;
    public final LinkedHashSet seenIds;

    public final SystemMessagesSource2 systemMessagesSource;
    /**
     * Volatile, so a write from setPosition on one thread is seen by coroutines running on IO
     * dispatcher threads.
     */
    public volatile int position;

    public UserActivityController2(SystemMessagesSource2 systemMessagesSource2, ChatMessagesSource2 chatMessagesSource2) {
        Intrinsics.checkNotNullParameter(systemMessagesSource2, "systemMessagesSource2");
        Intrinsics.checkNotNullParameter(chatMessagesSource2, "chatMessagesSource2");
        this.systemMessagesSource = systemMessagesSource2;
        this.chatMessagesSource = chatMessagesSource2;
        // Uses its own job and the IO dispatcher, so work in this scope runs off the main thread
        // and is independent of the chat source's scope.
        this.scope = kotlin.coroutines.a.c(JobFactory.create(), AppDispatchers.ioDispatcher);
        this.items = new ArrayList();
        this.seenIds = new LinkedHashSet();
        this.itemsFlow = CoreUtils.mutableStateFlowOf(EmptyList.a);
        // The position field still holds its default of 0 here, so the flow starts at 0 and the
        // item flow starts as an empty list.
        this.positionFlow = CoreUtils.mutableStateFlowOf(Integer.valueOf(this.position));
        // Started after both flows and collections exist, so the loop never sees an unassigned
        // field.
        kotlinx.coroutines.a.c(this, null, new UserActivityControllerLoop(this, null), 3);
    }

    public final void setPosition(int i) {
        // The field is written before the flow, so a collector reacting to the new value reads the
        // same number from the field.
        this.position = i;
        this.positionFlow.j(Integer.valueOf(i));
    }

    @Override
    public final CoroutineScopeHolder getCoroutineContext() {
        return this.scope;
    }
}
