/*
 * Collects three kinds of flow values, chosen by kind. Kind 1 takes aggregator events for a
 * ChatAggregatorController: a gather event hands an external-gather block to
 * kotlinx.coroutines.a.c, and a stop event cancels and clears chatController and then hands over a
 * stop block. Kind 0 takes connection states: disconnected acts like stop, while started resets
 * lastUpdate and replaces chatController with the Job3 returned for a new pushing block. Any other
 * kind adds messages to a UserActivityController and republishes its items.
 */
package com.quatenia.studio.features.broadcast.camera.chat.activity;

import com.quatenia.studio.AddAction;
import com.quatenia.studio.AbstractPlaceholder;
import com.quatenia.studio.Continuation;
import com.quatenia.studio.CoroutineScope;
import com.quatenia.studio.DisconnectedState;
import com.quatenia.studio.FlowCollector;
import com.quatenia.studio.GmtZone;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.Job3;
import com.quatenia.studio.StartedState;
import com.quatenia.studio.StopEvent;
import com.quatenia.studio.GatherEvent;
import com.quatenia.studio.AggregatorEvent;
import com.quatenia.studio.Unit;

public final class ChatFlowCollector implements FlowCollector {

    /**
     * Kinds 0 and 1 need a ChatAggregatorController as target, and any other value needs a
     * UserActivityController. A mismatched pair fails with ClassCastException at the cast.
     */
    public final int kind;

    public final CoroutineScope target;

    public ChatFlowCollector(CoroutineScope scope, int kind) {
        this.kind = kind;
        this.target = scope;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 1: {
                AggregatorEvent event = (AggregatorEvent) value;
                if (event instanceof GatherEvent) {
                    ChatAggregatorController chatAggregatorController =
                            (ChatAggregatorController) this.target;

                    kotlinx.coroutines.a.c(
                            chatAggregatorController,
                            chatAggregatorController.ioScope,
                            new ChatAggregatorController$externalGather$1(
                                    chatAggregatorController, null),
                            2
                    );
                } else if (event instanceof StopEvent) {
                    ChatAggregatorController chatAggregatorController3 = (ChatAggregatorController) this.target;
                    // Any running job is cancelled and the field cleared before the stop block is
                    // handed over, so a later started state finds no old job to cancel.
                    Job3 job = chatAggregatorController3.chatController;
                    if (job != null) {
                        job.cancel(null);
                    }

                    chatAggregatorController3.chatController = null;

                    kotlinx.coroutines.a.c(
                            chatAggregatorController3,
                            chatAggregatorController3.ioScope,
                            new ChatAggregatorController$startChatStopJob$1(
                                    chatAggregatorController3, null),
                            2
                    );
                }

                return Unit.INSTANCE;
            }

            case 0: {
                AbstractPlaceholder state = (AbstractPlaceholder) value;
                if (state instanceof DisconnectedState) {
                    ChatAggregatorController chatAggregatorController = (ChatAggregatorController) this.target;
                    Job3 job = chatAggregatorController.chatController;
                    if (job != null) {
                        job.cancel(null);
                    }

                    chatAggregatorController.chatController = null;

                    kotlinx.coroutines.a.c(
                            chatAggregatorController,
                            chatAggregatorController.ioScope,
                            new ChatAggregatorController$startChatStopJob$1(
                                    chatAggregatorController, null),
                            2
                    );
                } else if (Intrinsics.areEqual(state, StartedState.INSTANCE)) {
                    ChatAggregatorController chatAggregatorController = (ChatAggregatorController) this.target;
                    // lastUpdate goes back to 0 before the new pushing block is handed over.
                    chatAggregatorController.lastUpdate = 0L;
                    Job3 job = chatAggregatorController.chatController;
                    if (job != null) {
                        job.cancel(null);
                    }

                    // The previous job was cancelled just above, so the field holds only the
                    // newest job.
                    chatAggregatorController.chatController =
                            kotlinx.coroutines.a.c(
                                    chatAggregatorController,
                                    chatAggregatorController.ioScope,
                                    new ChatAggregatorController$startPushing$1(
                                            chatAggregatorController, null),
                                    2
                            );
                }

                return Unit.INSTANCE;
            }
        }

        // Reached for every kind other than 0 and 1.
        AddAction command = (AddAction) value;
        // A null value passes the cast but fails this test, so nothing is added, yet the item list
        // is still republished below.
        if (command instanceof AddAction) {
            UserActivityMessage message = command.message;
            UserActivityController userActivityController = (UserActivityController) this.target;

            String key = message.getId();

            // A message with a known id replaces the older copy
            if (userActivityController.seenIds.remove(key)) {
                // Reached when remove finds the id already in seenIds. Here items goes to
                // kotlin.collections.c.R0 with a removeById object for the key, and position drops
                // by one, so the +1 below leaves it unchanged. Example: position 5 with a repeated
                // id goes to 4 and then back to 5; a new id takes it to 6.
                kotlin.collections.c.R0 (
                        userActivityController.items,
                        new UserActivityController2$removeById$1(key));

                userActivityController.setPosition(userActivityController.position - 1);
            }

            ((UserActivityController)this.target).items.add(message);
            ((UserActivityController)this.target).seenIds.add(message.getId());

            UserActivityController userActivityController2 = (UserActivityController) this.target;
            userActivityController2.setPosition(userActivityController2.position + 1);
        }

        UserActivityController userActivityController3 = (UserActivityController) this.target;
        // Runs for every value, including one that added nothing.
        userActivityController3.itemsFlow.j(GmtZone.toList(userActivityController3.items));
        return Unit.INSTANCE;
    }
}
