/*
 * A byte sink that drops everything written to it: write skips the requested byte count in the
 * source buffer, and flush and close do nothing.
 */
package com.quatenia.studio;

public final class DiscardSink implements ByteSink {
    @Override
    public final void write(Buffer2 source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }
}
