/*
 * Adapts PrimitiveArraySerializer to long arrays. Encoding writes each element through the
 * composite encoder. Decoding appends elements into a LongArrayBuffer builder, whose position
 * counts the filled slots and whose buffer starts as the existing array when toBuilder is used.
 * The shared INSTANCE uses LongElementSerializer for single elements.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;

public final class LongArraySerializer extends PrimitiveArraySerializer {
    public static final LongArraySerializer INSTANCE = new LongArraySerializer(LongElementSerializer.INSTANCE);

    public LongArraySerializer(KSerializer primitiveSerializer) {
        super(primitiveSerializer);
    }

    @Override
    public final int getSize(Object object) {
        long[] from = (long[]) object;
        Intrinsics.checkNotNullParameter(from, "<this>");
        return from.length;
    }

    @Override
    public final Object empty() {
        return new long[0];
    }

    @Override
    public final void writeContent(CompositeEncoder encoder, Object obj, int size) {
        long[] content = (long[]) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        for (int i = 0; i < size; i++) {
            encoder.encodeLongElement(this.descriptor, i, content[i]);
        }
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int index, Object obj, boolean number) {
        LongArrayBuffer builder = (LongArrayBuffer) obj;
        Intrinsics.checkNotNullParameter(builder, "builder");
        // The element is decoded first, then Cursor2.increment runs on the builder. Only after
        // that is the value stored at the current position, and position advances so the next read
        // appends after it.
        long decodeLongElement = decoder.decodeLongElement(this.descriptor, index);
        Cursor2.increment(builder);
        long[] buffer = builder.buffer;
        int size = builder.position;
        builder.position = size + 1;
        buffer[size] = decodeLongElement;
    }

    @Override
    public final Object toBuilder(Object obj) {
        long[] from = (long[]) obj;
        Intrinsics.checkNotNullParameter(from, "<this>");
        LongArrayBuffer builder = new LongArrayBuffer();
        // The builder takes the given array itself as its buffer with position at its end, so
        // later readElement calls append after the existing elements.
        builder.buffer = from;
        builder.position = from.length;
        builder.ensureCapacity(10);
        return builder;
    }
}
