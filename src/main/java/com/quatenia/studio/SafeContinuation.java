/*
 * Wraps a coroutine continuation so that a result is delivered once, whether it arrives before or
 * after the caller decides to suspend. The single volatile result field moves from UNDECIDED
 * either to the delivered value (resumeWith first) or to COROUTINE_SUSPENDED (getOrThrow first).
 * In the second case a later resumeWith marks the field RESUMED and forwards the value to the
 * delegate. Transitions go through compare-and-set on the shared field updater, so concurrent
 * callers retry instead of overwriting each other.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SafeContinuation implements Continuation, CoroutineFrame
{
    /**
     * The field name string must match the private volatile field exactly, or class initialisation
     * fails.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER;
    public final Continuation delegate;
    private volatile Object result;

    static {
        RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    }

    public SafeContinuation(final Continuation delegate) {
        final CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = undecided;
    }

    /**
     * On the suspending side, if nothing has arrived yet this claims the suspended state and
     * returns COROUTINE_SUSPENDED; otherwise it returns the stored value or rethrows a stored
     * failure's exception.
     */
    public final Object getOrThrow() throws Throwable {
        Object result = this.result;
        final CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result == undecided) {
            final AtomicReferenceFieldUpdater updater = SafeContinuation.RESULT_UPDATER;
            do {
                if (updater.compareAndSet(this, undecided, suspended)) {
                    return suspended;
                }
            } while (updater.get(this) == undecided);
            result = this.result;
        }
        // An already resumed continuation reports itself as suspended.
        Object value = suspended;
        if (result != CoroutineSingletons.RESUMED) {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure)result).exception;
            }
            value = result;
        }
        return value;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        final Continuation delegate = this.delegate;
        CoroutineFrame frame;
        if (delegate instanceof CoroutineFrame) {
            frame = (CoroutineFrame)delegate;
        }
        else {
            frame = null;
        }
        return frame;
    }

    @Override
    public final void resumeWith(final Object o) {
        while (true) {
            final Object result = this.result;
            final CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            if (result == undecided) {
                final AtomicReferenceFieldUpdater updater = SafeContinuation.RESULT_UPDATER;
                do {
                    if (updater.compareAndSet(this, undecided, o)) {
                        return;
                    }
                } while ((Object)updater.get(this) == undecided);
                // After a lost race the outer loop re-reads the field and takes the suspended
                // path.
                continue;
            }
            else {
                final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (result != suspended) {
                    throw new IllegalStateException("Already resumed");
                }
                final AtomicReferenceFieldUpdater updater = SafeContinuation.RESULT_UPDATER;
                swapped: {
                    do {
                        if (updater.compareAndSet(this, suspended, CoroutineSingletons.RESUMED)) {
                            break swapped;
                        }
                    } while ((Object)updater.get(this) == suspended);
                    continue;
                }
                // Only the thread that won the swap to RESUMED forwards the value, so the delegate
                // is resumed at most once.
                this.delegate.resumeWith(o);
            }
            break;
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    @Override
    public final CoroutineScopeHolder getContext() {
        return this.delegate.getContext();
    }
}
