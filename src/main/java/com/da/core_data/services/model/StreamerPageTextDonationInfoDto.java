/*
 * Holds per-key minimum amounts (a map from strings to doubles) and a maximum length for text
 * donations, and converts them to and from a serial format through the nested serializer
 * singleton. Decoding walks the elements the decoder reports and records each one seen as a bit in
 * a mask. It then hands that mask to the constructor, which rejects the object unless both
 * min_amounts and max_length were present. Encoding writes the two elements in descriptor order
 * and reuses the shared map serializer from $childSerializers.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StreamerPageTextDonationInfoDto {

    public static final Companion Companion = new Companion();

    /**
     * Filled only from the max_length element. There is no default, so a decode that lacks this
     * key fails in the constructor.
     */
    public final int maxLength;

    /**
     * Raw Map from the min_amounts element. It is decoded through a LinkedHashMapSerializer of
     * String to Double, so entries keep the order in which they were read.
     */
    public final Map minAmounts;

    /**
     * Indexed by element position. Slot 1 stays null because max_length is an int, and
     * childSerializers supplies IntSerializer.INSTANCE for it instead.
     */
    public static final KSerializer[] $childSerializers = {
        new LinkedHashMapSerializer(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE),
        null
    };

    /**
     * i is the seen-fields mask: bit 1 is min_amounts and bit 2 is max_length. Both bits must be
     * set. For example, a decode that saw only max_length passes i = 2, and 2 & 3 = 2 is not 3, so
     * a missing-field exception is thrown before any field is assigned.
     */
    public StreamerPageTextDonationInfoDto(int i, int maxLength, Map minAmounts) {
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, $serializer.INSTANCE.getDescriptor());
            // Never reached, since the call above always throws; it only ends the branch so that
            // no field assignment follows.
            throw null;
        }
        this.minAmounts = minAmounts;
        this.maxLength = maxLength;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamerPageTextDonationInfoDto)) {
            return false;
        }
        StreamerPageTextDonationInfoDto streamerPageTextDonationInfoDto = (StreamerPageTextDonationInfoDto) obj;
        return Intrinsics.areEqual(this.minAmounts, streamerPageTextDonationInfoDto.minAmounts) && this.maxLength == streamerPageTextDonationInfoDto.maxLength;
    }

    public final int hashCode() {
        // The hash is minAmounts' hash times 31 plus maxLength's hash, which matches equals
        // comparing exactly these two fields.
        return Integer.hashCode(this.maxLength) + (this.minAmounts.hashCode() * 31);
    }

    public final String toString() {
        return "StreamerPageTextDonationInfoDto(minAmounts=" + this.minAmounts + ", maxLength=" + this.maxLength + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // The third argument 2 is the element count. The addElement calls below must add
            // exactly that many names, and their order fixes each key's index.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StreamerPageTextDonationInfoDto", $serializer, 2);
            // false marks the element as required, which is why the constructor demands its bit.
            pluginGeneratedSerialDescriptor.addElement("min_amounts", false);
            pluginGeneratedSerialDescriptor.addElement("max_length", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Index 0 reuses the shared map serializer and index 1 is the plain int serializer.
            // Positions must match the addElement order above.
            return new KSerializer[]{StreamerPageTextDonationInfoDto.$childSerializers[0], IntSerializer.INSTANCE};
        }

        @Override
        public final StreamerPageTextDonationInfoDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            KSerializer[] serializers = StreamerPageTextDonationInfoDto.$childSerializers;
            Object minAmounts = null;
            boolean decoding = true;
            int i = 0;
            int maxLength = 0;
            while (decoding) {
                // -1 means the decoder has no more elements. Other values are descriptor indexes
                // rather than input positions, so the keys may arrive in any order.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    // The earlier value is passed back in case the key repeats. A repeat sets the
                    // same bit again, which leaves the mask unchanged.
                    minAmounts = beginStructure.decodeSerializableElement(serialDescriptor, 0, serializers[0], minAmounts);
                    i |= 1;
                } else if (decodeElementIndex == 1) {
                    maxLength = beginStructure.decodeIntElement(serialDescriptor, 1);
                    i |= 2;
                } else {
                    // Indexes past 1 have no field here and end the decode with
                    // UnknownFieldException.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            // The structure is closed before the constructor validates the mask, so a missing
            // field is reported only after the whole object has been read.
            beginStructure.endStructure(serialDescriptor);
            return new StreamerPageTextDonationInfoDto(i, maxLength, (Map) minAmounts);
        }

        public final void serialize(Encoder encoder, StreamerPageTextDonationInfoDto streamerPageTextDonationInfoDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(streamerPageTextDonationInfoDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // Elements are written in index order, min_amounts first and then max_length, with no
            // default-skipping check because both are required.
            beginStructure.encodeSerializableElement(serialDescriptor, 0, StreamerPageTextDonationInfoDto.$childSerializers[0], streamerPageTextDonationInfoDto.minAmounts);
            beginStructure.encodeIntElement(serialDescriptor, 1, streamerPageTextDonationInfoDto.maxLength);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridge for the untyped interface method; a value of any other type fails with
            // ClassCastException.
            serialize(encoder, (StreamerPageTextDonationInfoDto) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so the array is empty.
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            // Returns the one shared serializer instead of building a new one.
            return $serializer.INSTANCE;
        }
    }
}
