/*
 * Wraps a Source to enforce an expected body length and to report completion to an ActivityBinding
 * once. Reads pass through to the delegate while a running total is kept. Reaching the expected
 * length, end of stream, close and failure all route through complete, which the completed flag
 * makes idempotent. An expected length of -1 disables the limit, and 0 completes at once in the
 * constructor.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.net.ProtocolException;

public final class LengthEnforcingSource extends ForwardingSource {
    public boolean closed;
    public boolean completed;
    /**
     * Stays true until the first read or the first error-free completion, so the call check on the
     * binding runs at most once.
     */
    public boolean firstRead;
    public final long expectedLength;
    public final ActivityBinding call;
    public long totalBytesRead;

    public LengthEnforcingSource(ActivityBinding call, Source delegate, long expectedContentLength) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.call = call;
        this.expectedLength = expectedContentLength;
        this.firstRead = true;
        if (expectedContentLength == 0) {
            complete(null);
        }
    }

    /**
     * Only the first call forwards to reportCompletion and returns its result. Later calls hand
     * back the given exception unchanged, which lets callers throw whatever it returns.
     */
    public final IOException complete(IOException e) {
        boolean alreadyCompleted = this.completed;
        IOException result = e;
        if (!alreadyCompleted) {
            this.completed = true;
            ActivityBinding callbacks = this.call;

            if (result == null && this.firstRead) {
                this.firstRead = false;
                callbacks.getClass();
                Intrinsics.checkNotNullParameter((Call) callbacks.call, "call");
            }
            result = callbacks.reportCompletion(true, false, e);
        }
        return result;
    }

    @Override
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            // The delegate is closed before completing, so a failing close reports its IOException
            // instead of a normal completion.
            super.close();
            complete(null);
        } catch (IOException e) {
            throw complete(e);
        }
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        if (this.closed) throw new IllegalStateException("closed");

        try {
            long bytesRead = this.delegate.read(sink, byteCount);
            if (this.firstRead) {
                this.firstRead = false;
                ActivityBinding callbacks = this.call;
                callbacks.getClass();
                Intrinsics.checkNotNullParameter((Call) callbacks.call, "call");
            }

            // End of stream (-1) completes with no error even when fewer bytes than expected have
            // arrived.
            if (bytesRead == -1) {
                complete(null);
                return -1;
            }

            long newTotal = this.totalBytesRead + bytesRead;
            long limit = this.expectedLength;
            // With an expected length of 100, reads of 60 and then 40 give totals of 60 and 100,
            // and the second read completes. A further 10 bytes would total 110 and raise a
            // ProtocolException without updating the total.
            if (limit == -1 || newTotal <= limit) {
                this.totalBytesRead = newTotal;
                if (newTotal == limit) {
                    complete(null);
                }
                return bytesRead;
            }

            String message = "expected " + limit + " bytes but received " + newTotal;
            IOException protocolException = new ProtocolException(message);
            throw complete(protocolException);
        } catch (IOException iOException) {
            // The ProtocolException thrown above is caught here as well. This second complete call
            // returns it unchanged because completed is already set, and it is rethrown unchecked
            // since read declares no exceptions.
            throw sneakyThrow(complete(iOException));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
