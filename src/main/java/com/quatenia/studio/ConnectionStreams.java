/*
 * Keeps a connection together with its buffered source and sink. Closing does not close either
 * stream directly; it calls complete(true, true, null) on the connection.
 */
package com.quatenia.studio;

import java.io.Closeable;

public final class ConnectionStreams implements Closeable {
    public final ActivityBinding connection;
    public final BufferedSink sink;
    public final BufferedSourceImpl source;

    public ConnectionStreams(ActivityBinding activityBinding, BufferedSourceImpl bufferedSource, BufferedSink bufferedSink) {
        this.connection = activityBinding;
        // A null source or sink throws here. The connection is assigned before these checks and is
        // never null-checked.
        Intrinsics.checkNotNullParameter(bufferedSource, "source");
        Intrinsics.checkNotNullParameter(bufferedSink, "sink");
        this.source = bufferedSource;
        this.sink = bufferedSink;
    }

    @Override // java.io.Closeable
    public final void close() {
        this.connection.complete(true, true, null);
    }
}
