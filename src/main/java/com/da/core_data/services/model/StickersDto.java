/*
 * Holds an int is_enabled value and a map of per-sticker amounts, and converts both through
 * kotlinx.serialization. The static serializers array gives slot 1 a LinkedHashMap serializer with
 * string keys and double values. decode, encode and childSerializers all read that slot. The
 * nested $serializer tracks the keys it has seen in a two-bit mask. The mask constructor needs
 * both bits, so instances always carry both values.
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

public final class StickersDto {
    public static final Companion Companion = new Companion();
    /**
     * Stored and serialized as an int, not a boolean.
     */
    public final int isEnabled;

    public final Map perStickerAmounts;

    /**
     * Slot 0 is null because the int serializer is named directly where it is used. Slot 1 is
     * shared by every map read and write.
     */
    public static final KSerializer[] serializers = new KSerializer[]{null, new LinkedHashMapSerializer(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE)};

    // Used by the serializer; both fields are required.
    public StickersDto(int mask, int isEnabled, Map perStickerAmounts) {
        // Bit 0 is is_enabled and bit 1 is per_sticker_amounts, and both must be set. A payload
        // with only is_enabled gives mask 1 and fails. If throwMissingFieldException returns, throw null stops
        // construction.
        if (3 != (mask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.isEnabled = isEnabled;
        this.perStickerAmounts = perStickerAmounts;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof StickersDto)) {
            return false;
        }

        StickersDto stickersDto = (StickersDto)obj;

        int i = stickersDto.isEnabled;

        // The int is compared by value. The map is compared with Intrinsics.areEqual, which covers
        // its entries.
        if (this.isEnabled != i) {
            return false;
        }

        Map map = stickersDto.perStickerAmounts;

        if (!Intrinsics.areEqual(this.perStickerAmounts, map)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // For example, isEnabled 1 gives Integer.hashCode(1) = 1. The result is then 1 * 31 plus
        // the map's hash.
        int result = Integer.hashCode(this.isEnabled);
        return this.perStickerAmounts.hashCode() + result * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();

        // Labels the fields with the serial keys rather than the Java names.
        sb.append("StickersDto(");
        sb.append("is_enabled=");
        sb.append(this.isEnabled);
        sb.append(", per_sticker_amounts=");
        sb.append(this.perStickerAmounts);
        sb.append(")");
        String str = sb.toString();
        return str;
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;
        private $serializer() {
        }

        static {
            // Two required elements: is_enabled at index 0 and per_sticker_amounts at index 1.
            // Their positions match the mask bits 1 and 2.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StickersDto", INSTANCE, 2);

            serialDescriptor.addElement("is_enabled", false);
            serialDescriptor.addElement("per_sticker_amounts", false);
            descriptor = serialDescriptor;
        }

        public StickersDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Read before the loop so that slot 1 can decode the map.
            KSerializer[] childSerializers = StickersDto.serializers;
            boolean decoding = true;
            int mask = 0;
            int isEnabled = 0;
            Object perStickerAmounts = null;

            while (decoding) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        isEnabled = input.decodeIntElement(descriptor, 0);
                        mask |= 1;
                        break;
                    case 1:
                        // Passes the earlier map as the previous value in case the key repeats.
                        perStickerAmounts = input.decodeSerializableElement(descriptor, 1, childSerializers[1], perStickerAmounts);
                        mask |= 2;
                        break;
                    default:
                        // Any index other than 0 or 1 stops decoding.
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor);
            // A map that never arrived stays null here. The mask check in the constructor rejects
            // it.
            return new StickersDto(mask, isEnabled, (Map)perStickerAmounts);
        }

        public void serialize(Encoder encoder, StickersDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.isEnabled);
            // Encodes through the same slot-1 serializer that decoding uses, so both sides agree
            // on the key and value types.
            output.encodeSerializableElement(desc, 1, StickersDto.serializers[1], value.perStickerAmounts);
            output.endStructure(desc);
        }

        public void serialize(Encoder encoder, Object value) {
            this.serialize(encoder, (StickersDto)value);
        }

        /**
         * Entries follow the element indices: int first, then the shared map serializer.
         */
        public KSerializer[] childSerializers() {
            KSerializer intSerializer = IntSerializer.INSTANCE;
            KSerializer amountsSerializer = StickersDto.serializers[1];

            return new KSerializer[]{intSerializer, amountsSerializer};
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
