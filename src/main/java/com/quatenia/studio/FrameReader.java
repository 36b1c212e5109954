/*
 * Exposes a header block that spans an HTTP/2 frame and its CONTINUATION frames as one Source.
 * Public fields hold the current frame's remaining bytes, padding, flags and stream id. When a
 * frame's bytes are used up, read skips its padding and stops if the end-of-headers flag is set.
 * Otherwise it reads the next frame header and checks that the frame continues the same stream.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okio.ByteString;

public final class FrameReader implements Source {
    public int length;
    public int flags;
    public int streamId;
    /**
     * Payload bytes still unread in the current frame; a single read never returns more than this.
     */
    public int left;
    public int padding;
    public final BufferedSource source;

    public FrameReader(BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
    }

    @Override
    public final void close() {
    }

    @Override
    public final IoTimeout timeout() {
        return this.source.source.timeout();
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            while (true) {
                int remaining = this.left;
                BufferedSource source = this.source;
                if (remaining != 0) {
                    // Example: with left at 100 and byteCount at 8192, at most 100 bytes are read,
                    // and left drops by the number actually read.
                    long read = source.read(sink, Math.min(byteCount, (long) remaining));
                    if (read == -1) {
                        return -1;
                    }
                    this.left -= (int) read;
                    return read;
                }
                source.skip((long) this.padding);
                this.padding = 0;
                // Flag bit 4 is END_HEADERS in HTTP/2, so the header block ends with this frame.
                if ((this.flags & 4) != 0) {
                    return -1;
                }
                int previousStreamId = this.streamId;
                // The frame header is a 3-byte length, a 1-byte type, a 1-byte flags field and
                // then a 4-byte stream id.
                int frameLength = IoUtils.readMedium(source);
                this.left = frameLength;
                this.length = frameLength;
                int type = source.readByte() & 255;
                this.flags = source.readByte() & 255;
                Logger logger = FrameLogger.logger;
                if (logger.isLoggable(Level.FINE)) {
                    ByteString preface = FrameFormat.PREFACE;
                    logger.fine(FrameFormat.formatFrame(true, this.streamId, this.length, type, this.flags));
                }
                // Masking clears the reserved top bit of the stream id before it is compared with
                // the previous one.
                int newStreamId = source.readInt() & Integer.MAX_VALUE;
                this.streamId = newStreamId;
                // Type 9 is a CONTINUATION frame
                if (type != 9) {
                    throw new IOException(type + " != TYPE_CONTINUATION");
                }
                if (newStreamId != previousStreamId) {
                    throw new IOException("TYPE_CONTINUATION streamId changed");
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception that the overridden method does not declare
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
