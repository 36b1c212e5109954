/*
 * Serializes boolean arrays as kotlinx.serialization collections of boolean elements. Encoding
 * writes each element by its index. Decoding grows a builder and appends values to it, and
 * toBuilder seeds that builder from an existing array.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;

public final class BooleanArraySerializer extends PrimitiveArraySerializer {
    /**
     * Shared instance whose element serializer is the boolean serializer.
     */
    public static final BooleanArraySerializer DEFAULT_SERIALIZER = new BooleanArraySerializer(BooleanSerializer.INSTANCE);

    @Override
    public final int getSize(Object obj) {
        boolean[] zArr = (boolean[]) obj;
        Intrinsics.checkNotNullParameter(zArr, "<this>");
        return zArr.length;
    }

    @Override
    public final void readElement(CompositeDecoder compositeDecoder, int i, Object obj, boolean z) {
        BooleanArrayBuilder booleanArrayBuilder = (BooleanArrayBuilder) obj;
        Intrinsics.checkNotNullParameter(booleanArrayBuilder, "builder");
        boolean decodeBooleanElement = compositeDecoder.decodeBooleanElement(this.descriptor, i);
        PrimitiveArrayBuilder.grow(booleanArrayBuilder);
        boolean[] zArr = booleanArrayBuilder.data;
        // The value lands at the builder's current length, not at the element index i; i only
        // tells the decoder which element to read.
        int i2 = booleanArrayBuilder.length;
        booleanArrayBuilder.length = i2 + 1;
        zArr[i2] = decodeBooleanElement;
    }

    @Override
    public final Object toBuilder(Object obj) {
        boolean[] zArr = (boolean[]) obj;
        Intrinsics.checkNotNullParameter(zArr, "<this>");
        BooleanArrayBuilder booleanArrayBuilder = new BooleanArrayBuilder();
        // The builder starts on the passed array itself, not a copy, with its length set to the
        // full array.
        booleanArrayBuilder.data = zArr;
        booleanArrayBuilder.length = zArr.length;
        booleanArrayBuilder.setIndex(10);
        return booleanArrayBuilder;
    }

    @Override
    public final Object empty() {
        return new boolean[0];
    }

    @Override
    public final void writeContent(CompositeEncoder compositeEncoder, Object obj, int i) {
        boolean[] zArr = (boolean[]) obj;
        Intrinsics.checkNotNullParameter(compositeEncoder, "encoder");
        Intrinsics.checkNotNullParameter(zArr, "content");
        // Writes only the first i elements, in index order; an i larger than the array length
        // throws ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            compositeEncoder.encodeBooleanElement(this.descriptor, i2, zArr[i2]);
        }
    }

    public BooleanArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }
}
