/*
 * Reacts to a watchdog timeout by acting on the stored target, whose type must match kind because
 * timedOut casts it. Kind 0 cancels a peer connection and pings its session, kind 1 cancels a
 * call, and any other kind closes a socket. After exit() reports a timeout, exitAndThrowIfTimedOut
 * throws the exception built by newTimeoutException.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import okhttp3.internal.http2.ErrorCode;

public final class AsyncTimeoutTask extends TimeoutWatcher
{
    public final int kind;
    public final Object target;
    
    public AsyncTimeoutTask(final Object target, final int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
    
    /**
     * Builds a SocketTimeoutException with message "timeout" and attaches the given cause only
     * when it is non-null.
     */
    public IOException newTimeoutException(final IOException initCause) {
        switch (this.kind) {
            default: {
                final SocketTimeoutException ex = new SocketTimeoutException("timeout");
                if (initCause != null) {
                    ex.initCause(initCause);
                }
                return ex;
            }
            case 0: {
                final SocketTimeoutException ex2 = new SocketTimeoutException("timeout");
                if (initCause != null) {
                    ex2.initCause(initCause);
                }
                return ex2;
            }
        }
    }
    
    @Override
    public final void timedOut() {
        switch (this.kind) {
            default: {
                // Exceptions from close are only logged as warnings. An AssertionError is rethrown
                // unless ErrorChecks.isIgnorable accepts it.
                final Socket socket = (Socket)this.target;
                try {
                    socket.close();
                }
                catch (final Exception e) {
                    LoggerHolder.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
                }
                catch (final AssertionError e) {
                    if (!ErrorChecks.isIgnorable(e)) {
                        throw e;
                    }
                    LoggerHolder.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
                }
                return;
            }
            case 1: {
                ((Call)this.target).cancel();
                return;
            }
            // The counter check and update run under the session lock so concurrent timeouts can't
            // both send a ping, and the task is scheduled after the lock is released.
            case 0: {
                ((PeerConnection)this.target).closeLater(ErrorCode.CANCEL);
                final RtmpSession n = ((PeerConnection)this.target).connection;
                // Send a ping unless one is still waiting for its pong.
                synchronized (n) {
                    if (n.pongsReceived < n.pingsSent) {
                        return;
                    }
                    ++n.pingsSent;
                    // The pong deadline is one second, 1000000000 ns, after the ping is counted.
                    n.pongDeadlineNs = System.nanoTime() + 1000000000;
                }
                // A delay of 0 queues the ping on the writer queue to run at once. It is named
                // after the session plus " ping".
                n.writerQueue.schedule(new PingTask(MiscUtils.concat(new StringBuilder(), n.name, " ping"), n), 0L);
                return;
            }
        }
    }
    
    /**
     * A true result from exit() throws a SocketTimeoutException with no cause. Catching Throwable
     * and passing it through rethrowUnchecked lets that checked exception escape a method that
     * declares none.
     */
    public void exitAndThrowIfTimedOut() {
        try {
            if (exit()) {
                throw newTimeoutException(null);
            }
        }
        catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
