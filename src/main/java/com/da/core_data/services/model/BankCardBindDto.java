/*
 * Carries four required strings and maps them to elements "bind_id", "description", "system" and
 * "currency" through kotlinx.serialization. The $serializer builds one descriptor in a static
 * block. deserialize loops over whatever element indices the decoder yields, stores each string
 * and sets one mask bit per element, then hands the mask to the only constructor, which rejects
 * the object unless all four bits are set. serialize writes the four strings in index order. The
 * Companion returns the shared serializer instance.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class BankCardBindDto {
    public static final Companion Companion = new Companion();
    public final String bindId;
    public final String description;
    public final String system;
    public final String currency;

    // Used by the serializer; fails when a required field was not read
    public BankCardBindDto(int seen, String bindId, String description, String system, String currency) {
        // 0xf is 15, with one bit per element: bind_id 1, description 2, system 4 and currency 8.
        // For example, input missing only currency gives seen = 7, and 7 & 15 = 7 fails the check.
        if (15 != (seen & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.bindId = bindId;
        this.description = description;
        this.system = system;
        this.currency = currency;
    }

    @Override
    public final String toString() {
        // The label for the first field is the serial name "bind_id", not the field name. The
        // builder then runs up to "currency=", and MiscUtils.appendStrings receives the currency
        // value and the closing parenthesis.
        return MiscUtils.appendStrings(new StringBuilder("BankCardBindDto(bind_id=").append(this.bindId).append(", description=")
                .append(this.description).append(", system=").append(this.system).append(", currency="), this.currency, ")");
    }

    @Override
    public final boolean equals(Object prime) {
        if (this == prime) {
            return true;
        }
        if (!(prime instanceof BankCardBindDto)) {
            return false;
        }
        BankCardBindDto dto = (BankCardBindDto) prime;
        if (!Intrinsics.areEqual(this.bindId, dto.bindId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, dto.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.system, dto.system)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currency, dto.currency)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // bindId's hash times 31 is folded with description and then system through hashStringMix,
        // and currency's hash is added last. bindId and currency are dereferenced directly, so
        // neither may be null.
        int result = MiscUtils.hashStringMix(MiscUtils.hashStringMix(this.bindId.hashCode() * 31, 31, this.description), 31, this.system);
        return this.currency.hashCode() + result;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.BankCardBindDto",
                    INSTANCE, 4);
            serialDescriptor.addElement("bind_id", false);
            serialDescriptor.addElement("description", false);
            serialDescriptor.addElement("system", false);
            serialDescriptor.addElement("currency", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            // All four slots hold the same StringSerializer, since every element is a non-null
            // string.
            KSerializer[] serializers = new KSerializer[4];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            serializers[3] = stringSerializer;
            return serializers;
        }

        @Override
        public BankCardBindDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int seen = 0;
            String bindId = null;
            String description = null;
            String system = null;
            String currency = null;
            int shouldContinue = 1;
            while (shouldContinue != 0) {
                // -1 ends the loop, indices 0 to 3 each fill one field, and any other index throws
                // UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    throw new UnknownFieldException(index);
                                }
                                currency = input.decodeStringElement(descriptor, 3);
                                // ORing keeps the mask stable when an element repeats, and the
                                // later string overwrites the earlier one.
                                seen |= 8;
                                continue;
                            }
                            system = input.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            continue;
                        }
                        description = input.decodeStringElement(descriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    bindId = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    continue;
                }
                shouldContinue = 0;
            }
            input.endStructure(descriptor);
            // The local variables start as null, but the constructor checks the mask before
            // anything else, so missing elements are reported rather than stored as null.
            return new BankCardBindDto(seen, bindId, description, system, currency);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, BankCardBindDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each element goes through encodeStringElement, which takes a non-null string; no
            // element has a nullable write path.
            output.encodeStringElement(descriptor, 0, value.bindId);
            output.encodeStringElement(descriptor, 1, value.description);
            output.encodeStringElement(descriptor, 2, value.system);
            output.encodeStringElement(descriptor, 3, value.currency);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (BankCardBindDto) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
