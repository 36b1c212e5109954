/*
 * A shared singleton continuation whose context is the empty coroutine context and whose
 * resumeWith discards whatever result it receives.
 */
package com.quatenia.studio;

import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements ContinuationHandler {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    public static final EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;

    @Override
    public final CoroutineScopeHolder getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
