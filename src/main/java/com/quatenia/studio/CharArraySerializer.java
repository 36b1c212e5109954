/*
 * Serializes char arrays one element at a time using the descriptor built from CharSerializer.
 * Decoding turns an existing array into a CharArrayBuilder and appends each decoded char at the
 * builder's position. Encoding writes the first i chars of the content, each as an indexed element
 * followed by its char value.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;

public final class CharArraySerializer extends PrimitiveArraySerializer {
    public static final CharArraySerializer INSTANCE = new CharArraySerializer(CharSerializer.INSTANCE);

    @Override
    public final int sizeOf(Object obj) {
        char[] cArr = (char[]) obj;
        Intrinsics.checkNotNullParameter(cArr, "<this>");
        return cArr.length;
    }

    @Override
    public final void appendElement(CompositeDecoder compositeDecoder, int i, Object obj, boolean z) {
        CharArrayBuilder builder = (CharArrayBuilder) obj;
        Intrinsics.checkNotNullParameter(builder, "builder");
        char e = compositeDecoder.decodeCharElement(descriptor, i);
        Cursor2.increment(builder);
        char[] cArr = builder.buffer;
        int i2 = builder.position;
        // Post-increment writes at the old position and then advances it, e.g. position 3 stores
        // the char at index 3 and leaves position at 4.
        builder.position = i2 + 1;
        cArr[i2] = e;
    }

    @Override
    public final Object toBuilder(Object obj) {
        char[] toBuilder = (char[]) obj;
        Intrinsics.checkNotNullParameter(toBuilder, "<this>");
        CharArrayBuilder builder = new CharArrayBuilder();
        char[] array = toBuilder;
        // The builder starts from the existing array and its full length, so decoded chars are
        // appended after the current contents.
        builder.buffer = array;
        builder.position = array.length;

        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        // Returns a new zero-length array on each call.
        return new char[0];
    }

    @Override
    public final void serializeContent(CompositeEncoder compositeEncoder, Object obj, int i) {
        char[] content = (char[]) obj;
        Intrinsics.checkNotNullParameter(compositeEncoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Only the first i chars are written, so i must not exceed content.length, or indexing
        // throws ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            char c = content[i2];
            SerialDescriptor descriptor = this.descriptor;
            Intrinsics.checkNotNullParameter(descriptor, "descriptor");
            compositeEncoder.encodeElement(descriptor, i2);
            compositeEncoder.encodeChar(c);
        }
    }

    public CharArraySerializer(KSerializer serializer) {
        super(serializer);
    }
}
