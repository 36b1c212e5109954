/*
 * Wraps another IoTimeout and forwards every deadline and timeout read or update to it. The
 * delegate field is public and mutable, so each call goes to whichever instance the field holds at
 * that moment.
 */
package com.quatenia.studio;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class DelegatingTimeout extends IoTimeout {
    public IoTimeout delegate;

    public DelegatingTimeout(IoTimeout timeout) {
        // A null argument fails here and is reported under the name "delegate".
        Checks.notNullParameter(timeout, "delegate");
        this.delegate = timeout;
    }

    @Override
    public final IoTimeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final IoTimeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final IoTimeout deadlineNanoTime(long j) {
        // The returned IoTimeout is whatever the delegate returns, so a chained call may continue
        // on that object rather than on this wrapper.
        return this.delegate.deadlineNanoTime(j);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final IoTimeout timeout(long j, TimeUnit timeUnit) {
        // A null unit is rejected here, before the call reaches the delegate.
        Checks.notNullParameter(timeUnit, "unit");
        return this.delegate.timeout(j, timeUnit);
    }

    @Override
    public final long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }
}
