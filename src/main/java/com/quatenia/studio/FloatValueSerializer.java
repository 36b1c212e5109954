/*
 * Stateless kotlinx serializer for Float values. Decoding returns the decoder's A result, and
 * encoding writes the value's float form through FormatEncoder.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class FloatValueSerializer implements KSerializer {
    public static final FloatValueSerializer INSTANCE = new FloatValueSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Float", PrimitiveKinds.FLOAT);

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.A();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Any Number is narrowed with floatValue. An encoder that is not a FormatEncoder fails with a
     * ClassCastException.
     */
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ((FormatEncoder) encoder).encodeFloatValue(((Number) obj).floatValue());
    }
}
