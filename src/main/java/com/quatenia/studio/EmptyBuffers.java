/*
 * Creates, once in the static initializer, a shared zero-capacity ByteBuffer and a BufferRecord
 * built with 0.
 */
package com.quatenia.studio;

import java.nio.ByteBuffer;

public abstract class EmptyBuffers {
    public static final ByteBuffer EMPTY_BUFFER;
    public static final BufferRecord EMPTY_RECORD;

    static {
        final ByteBuffer allocate = ByteBuffer.allocate(0);
        Intrinsics.checkNotNullExpressionValue(allocate, "allocate(0)");
        EMPTY_BUFFER = allocate;
        EMPTY_RECORD = new BufferRecord(0);
    }

}
