/*
 * Wraps an EventFlow so that collecting it sends each value through a ChatMessagesCollector, which
 * is built around the downstream collector and the ChatMessagesSource.
 */
package com.quatenia.studio;

import com.quatenia.studio.features.broadcast.camera.chat.activity.ChatMessagesCollector;
import com.quatenia.studio.features.broadcast.camera.chat.activity.ChatMessagesSource;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectorAdapter implements PositionEvents {
    public final ChatMessagesSource collector;
    public final EventFlow flow;

    public FlowCollectorAdapter(final EventFlow flow, final ChatMessagesSource collector) {
        this.flow = flow;
        this.collector = collector;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        // Builds a new wrapper on every collect call, so separate collections never share one.
        ChatMessagesCollector postMessagesEvent = new ChatMessagesCollector(flowCollector, this.collector);
        final Object result = this.flow.collect(postMessagesEvent, continuation);
        // Returns COROUTINE_SUSPENDED unchanged so the caller suspends. Any other result means the
        // upstream collect finished, and it is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
