/*
 * Holds a channel's final closed state with an optional cause. CLOSED is a shared instance with no
 * cause. getCloseCause returns a new ClosedWriteChannelException when no cause was given, so
 * callers always get a throwable.
 */
package com.quatenia.studio;

import io.ktor.utils.io.ClosedWriteChannelException;

public final class ClosedChannelState {
    public static final ClosedChannelState CLOSED = new ClosedChannelState(null);
    public final Throwable cause;

    public ClosedChannelState(final Throwable th) {
        this.cause = th;
    }

    public final Throwable getCloseCause() {
        Throwable closedWriteChannelException = this.cause;
        return closedWriteChannelException == null ? new ClosedWriteChannelException("The channel was closed") : closedWriteChannelException;
    }

    @Override
    public final String toString() {
        return "Closed[" + getCloseCause() + "]";
    }
}
