/*
 * Continuation that drives a PipelineExecutor. It takes its context from the continuation at the
 * executor's lastSuspensionIndex. getCallerFrame walks the executor's continuation stack down one
 * slot per call to build caller frames. On resume it passes a failure to the executor's root, or
 * re-enters the executor loop on success.
 */
package com.quatenia.studio;

import kotlin.Result;

public final class ResumeContinuation implements Continuation, CoroutineStackFrame {
    public final PipelineExecutor executor;
    public int currentIndex;

    public ResumeContinuation(PipelineExecutor executor) {
        this.executor = executor;
        // MIN_VALUE means no walk is in progress, so the next getCallerFrame starts at
        // lastSuspensionIndex.
        currentIndex = Integer.MIN_VALUE;
    }

    @Override
    public final CoroutineScopeHolder getContext() {
        PipelineExecutor executor = this.executor;
        Continuation continuation = executor.continuationStack[executor.lastSuspensionIndex];
        if (continuation != null) {
            CoroutineScopeHolder context = continuation.getContext();
            if (context != null) {
                return context;
            }
        }
        // Thrown when the slot at lastSuspensionIndex is empty or its continuation has no context.
        throw new IllegalStateException("Not started");
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        // If the slot is null or reading it throws, frame keeps this value and the result depends
        // on whether FailedFrame.INSTANCE is a CoroutineStackFrame.
        Continuation frame = FailedFrame.INSTANCE;
        PipelineExecutor executor = this.executor;
        if (this.currentIndex == Integer.MIN_VALUE) {
            this.currentIndex = executor.lastSuspensionIndex;
        }
        int index = this.currentIndex;
        if (index < 0) {
            // The walk resets after passing index 0; e.g. from lastSuspensionIndex 2, calls return
            // slots 2, 1 and 0, then null, and the next call starts again at the top.
            this.currentIndex = Integer.MIN_VALUE;
            frame = null;
        } else {
            // Walk down the continuation stack one frame per call
            try {
                Continuation continuation = executor.continuationStack[index];
                if (continuation != null) {
                    index--;
                    this.currentIndex = index;
                    frame = continuation;
                }
            } catch (Throwable ignored) {}
        }
        return frame instanceof CoroutineStackFrame ? (CoroutineStackFrame) frame : null;
    }

    @Override
    public final void resumeWith(Object result) {
        PipelineExecutor executor = this.executor;
        if (result instanceof Result.Failure) {
            Throwable exception = Result.a(result);
            Intrinsics.checkNotNull(exception);
            executor.resumeRootWith(ResultUtils.createFailure(exception));
            return;
        }
        // On success the value itself is not used here; the executor simply continues its loop
        // with false.
        executor.loop(false);
    }
}
