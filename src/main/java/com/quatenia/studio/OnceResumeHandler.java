/*
 * Wraps a callback so that it runs at most once, however many times or from however many threads
 * it is invoked, passing along the Throwable it receives.
 */
package com.quatenia.studio;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceResumeHandler extends ResponseModelBase {
    public static final AtomicIntegerFieldUpdater<OnceResumeHandler> invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(OnceResumeHandler.class, "_invoked");
    public final Callback continuation;
    private volatile int _invoked;

    public OnceResumeHandler(Callback function1) {
        this.continuation = function1;
        this._invoked = 0;
    }

    @Override
    public final Object invoke(Object th) {
        resumeOnce((Throwable) th);
        return UnitValue.INSTANCE;
    }

    @Override // com.quatenia.studio.ResponseModelBase
    public final void resumeOnce(Throwable th) {
        // Only one caller can move the flag from 0 to 1, so racing calls cannot both run the
        // continuation, and every later call does nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.continuation.invoke(th);
        }
    }
}
