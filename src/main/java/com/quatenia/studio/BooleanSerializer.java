/*
 * A kotlinx.serialization serializer for Boolean values. It is shared through the INSTANCE
 * singleton and described by a primitive descriptor named kotlin.Boolean.
 */
package com.quatenia.studio;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BooleanSerializer implements KSerializer {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKinds.BOOLEAN);

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // Unboxing throws NullPointerException when obj is null. The encoder must also be a
        // CompositeEncoder, or the cast fails.
        boolean value = (Boolean) obj;
        ((CompositeEncoder) encoder).c(value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.g();
    }

}
