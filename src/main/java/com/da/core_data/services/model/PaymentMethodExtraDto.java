/*
 * Wraps a JSON object under the element name phone and maps it to and from a one-element
 * kotlinx.serialization structure. The serializer singleton reads index 0, sets a seen flag and
 * passes both to the constructor, which throws when the flag is clear. PaymentMethodDto's
 * serializer uses this one for its addition element.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.JsonObject;

/**
 * Wraps a single phone element, a JSON object. The element must appear, but its value may be null.
 */
public final class PaymentMethodExtraDto {
    public static final Companion Companion = new Companion();
    /**
     * Raw JsonObject with no further typing; null when the input gives phone as null.
     */
    public final JsonObject phone;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        private static final PluginGeneratedSerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        private $serializer() {
            super();
        }

        @Override
        public KSerializer[] childSerializers() {
            // Single nullable JsonObject serializer, matching element index 0 in the descriptor.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(JsonObjectSerializer.INSTANCE)};
        }

        @Override
        public PaymentMethodExtraDto deserialize(
           Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            boolean reading = true;
            Object phone = null;
            int seen = 0;
            while(reading) {
                int index = composite.decodeElementIndex(descriptor);
                if(index == -1) {
                    reading = false;
                }
                else {
                    // Index 0 is the only element, so any other index aborts decoding.
                    if(index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // JsonObjectSerializer works only with the Json format, so this type can be
                    // decoded only from JSON input.
                    phone = composite.decodeNullableSerializableElement(descriptor, 0, JsonObjectSerializer.INSTANCE, phone);
                    // Plain assignment gives the same mask as |= with a single element; a null
                    // value still counts as seen.
                    seen = 1;
                }
            }

            composite.endStructure(descriptor);
            // Example: an empty object {} leaves seen at 0 and the constructor throws, while
            // {"phone": null} gives seen = 1 and a null phone.
            return new PaymentMethodExtraDto(seen, ((JsonObject)phone));
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object object1) {
            this.serialize(encoder, ((PaymentMethodExtraDto)object1));
        }

        public void serialize(Encoder encoder, PaymentMethodExtraDto paymentMethodExtraDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(paymentMethodExtraDto, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // Always writes element 0, sending a null phone through the nullable path.
            composite.encodeNullableSerializableElement(serialDescriptor, 0, JsonObjectSerializer.INSTANCE, paymentMethodExtraDto.phone);
            composite.endStructure(serialDescriptor);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.PaymentMethodExtraDto", serializer, 1);
            // false marks phone as not optional; the constructor's mask check enforces this.
            serialDescriptor.addElement("phone", false);
            descriptor = serialDescriptor;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        // Equality depends only on phone, matching the single field hashCode uses.
        return object instanceof PaymentMethodExtraDto ? Intrinsics.areEqual(this.phone, ((PaymentMethodExtraDto)object).phone) : false;
    }

    @Override
    public final int hashCode() {
        // A null phone hashes to 0. Otherwise the hash is phone's, which is that of its content.
        return this.phone == null ? 0 : this.phone.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PaymentMethodExtraDto(phone=");
        // Appends the JsonObject's own string form, or null.
        stringBuilder.append(this.phone);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    /**
     * Only bit 0 of seen0 is checked; any higher bits are masked off and ignored.
     */
    public PaymentMethodExtraDto(int seen0, JsonObject phone) {
        super();
        // the only field is required
        if(1 != (seen0 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, $serializer.INSTANCE.getDescriptor());
            // The helper always throws; this line only lets Java see the branch end before phone
            // is assigned.
            throw null;
        }

        this.phone = phone;
    }
}
