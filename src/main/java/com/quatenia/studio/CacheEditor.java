/*
 * Offers two static helpers for Annex B byte streams and an editor that holds a cache, an entry
 * and a sink wrapped for writing. abort() marks the edit done once, closes the raw sink and calls
 * a() on the entry. A second constructor reuses the same fields for a packet source and a
 * five-byte array.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class CacheEditor {

    // Length of the leading Annex B start code (00 00 00 01 or 00 00 01), or 0 if there is none.
    public static final int findStartCodeLength(ByteBuffer buffer) {
        // Indices are absolute and ignore position: for 00 00 01 65 the four-byte test fails at
        // index 2, so the result is 3.
        int length = 0;
        if (buffer.get(0) == 0 && buffer.get(1) == 0 && buffer.get(2) == 0 && buffer.get(3) == 1) {
            length = 4;
        } else if (buffer.get(0) == 0 && buffer.get(1) == 0 && buffer.get(2) == 1) {
            length = 3;
        }
        return length;
    }

    // An offset of -1 skips the leading start code.
    public static final ByteBuffer sliceNalUnit(ByteBuffer buffer, int offset) {
        ((Buffer) buffer).position(offset == -1 ? findStartCodeLength(buffer) : offset);
        // The slice starts at the chosen position and shares content with buffer, whose position
        // stays moved.
        ByteBuffer slice = buffer.slice();
        NullChecks.checkValue(slice, "byteBuffer.slice()");
        return slice;
    }

    public boolean done;
    public Object cache;
    public Object entry;
    public final Object rawSink;
    public final Object faultSink;

    public CacheEditor(ResponseCache cache, okhttp3.internal.cache.a key) {
        this.cache = cache;
        this.entry = key;
        this.rawSink = key.d(1);
        this.faultSink = new CacheEditorSink(this, (ByteSink) this.rawSink);
    }

    public CacheEditor(PacketSource source) {
        this.rawSink = source;
        this.faultSink = new byte[5];
    }

    public final void abort() {
        // Only the first call gets past the done check under the cache's lock; the sink is closed
        // and a() is called outside that lock.
        synchronized (((ResponseCache) this.cache)) {
            if (this.done) {
                return;
            }
            this.done = true;
            ((ResponseCache) this.cache).getClass();
        }
        IoUtils.closeQuietly((ByteSink) this.rawSink);
        try {
            // keeps the catch valid whatever a() declares
            if (false) {
                throw (IOException) null;
            }
            ((okhttp3.internal.cache.a) this.entry).a();
        } catch (IOException ignored) {
        }
    }
}
