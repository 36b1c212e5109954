/*
 * Wraps a Source and adds behaviour chosen by kind. Kind 0, set by the one-argument constructor,
 * stores any read exception in owner before rethrowing it; kind 1 closes the owner's source before
 * its own; kind 2 records I/O read failures on a ReadFailureTracker owner. Other reads pass
 * straight to the wrapped source.
 */
package com.quatenia.studio;

import java.io.IOException;

public final class ForwardingSource2 extends ForwardingSource {
    public final int kind;
    /**
     * Holds the kind-specific owner, or for kind 0 the last read exception, starting as null.
     */
    public Object owner;

    public ForwardingSource2(Source source) {
        super(source);
        this.kind = 0;
    }

    public ForwardingSource2(SizedBody sizedBody, Source source, int kind) {
        super(source);
        this.kind = kind;
        this.owner = sizedBody;
    }

    @Override
    public void close() throws IOException {
        switch (this.kind) {
            case 1:
                ((ResponseBodyImpl) this.owner).source
                        .close();

                super.close();
                break;
            default:
                super.close();
        }
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        long result = switch (this.kind) {
            case 0 -> {
                Intrinsics.p(sink, "sink");

                try {
                    yield super.read(sink, byteCount);
                } catch (Exception exception) {
                    this.owner = exception;
                    throw exception;
                }
            }
            case 2 -> {
                try {
                    yield super.read(sink, byteCount);
                } catch (Exception exception) {
                    // Only I/O failures are recorded on the owner
                    if (exception instanceof IOException) {
                        ReadFailureTracker tracker = (ReadFailureTracker) this.owner;
                        tracker.failure = (IOException) exception;
                    }
                    throw exception;
                }
            }
            default -> super.read(sink, byteCount);
        };
        return result;
    }
}
