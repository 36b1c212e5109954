/*
 * Holds an integer is_enabled value, a min_amounts map from string keys to doubles and a nested
 * MediaExtraDataDto, and carries the kotlinx.serialization serializer for all three. The static
 * fieldSerializers array supplies the map serializer by element index. childSerializers, serialize
 * and deserialize all read it, while the nested object goes through MediaExtraDataDto.$serializer.
 * Deserialize collects the elements in any order, marks each in a three-bit seen-mask and passes
 * the mask to the constructor, which refuses the object unless all three arrived. equals, hashCode
 * and toString cover the same three fields.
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

public final class MediaDto {
    public final MediaExtraDataDto additionalData;
    /**
     * Read and written as a plain int element, not a boolean, and the code places no range on it.
     */
    public final int isEnabled;
    /**
     * Decoded through a LinkedHashMapSerializer, so decoded maps keep the input key order, though
     * Map equality in equals ignores order.
     */
    public final Map minAmounts;
    /**
     * Indexed like the descriptor elements. Slot 1 holds the String-to-Double map serializer, and
     * slots 0 and 2 are null because those elements use IntSerializer and
     * MediaExtraDataDto.$serializer directly.
     */
    public static final KSerializer[] fieldSerializers = {null, new LinkedHashMapSerializer(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE), null};
    public static final Companion Companion = new Companion();

    /**
     * Example: input lacking additional_data gives seen = 1|2 = 3, and 3 & 7 = 3 is not 7, so the
     * exception is thrown before any field is assigned.
     */
    public MediaDto(int seen, int isEnabled, Map minAmounts, MediaExtraDataDto additionalData) {
        // All three elements are required; a missing one is reported from the seen-mask.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.isEnabled = isEnabled;
        this.minAmounts = minAmounts;
        this.additionalData = additionalData;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // The element order fixes indices 0 to 2 for every encode and decode call below, and
            // each element is marked non-optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.MediaDto", INSTANCE, 3);
            pluginGeneratedSerialDescriptor.addElement("is_enabled", false);
            pluginGeneratedSerialDescriptor.addElement("min_amounts", false);
            pluginGeneratedSerialDescriptor.addElement("additional_data", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            // Takes the map serializer from fieldSerializers, so the descriptor children and the
            // encode/decode paths share one instance.
            KSerializer minAmountsSerializer = MediaDto.fieldSerializers[1];
            return new KSerializer[]{IntSerializer.INSTANCE, minAmountsSerializer, MediaExtraDataDto.$serializer.INSTANCE};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, MediaDto mediaDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(mediaDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeIntElement(serialDesc, 0, mediaDto.isEnabled);
            // minAmounts and additionalData use encodeSerializableElement, the non-null path, so
            // neither may be null when encoding.
            output.encodeSerializableElement(serialDesc, 1, MediaDto.fieldSerializers[1], mediaDto.minAmounts);
            output.encodeSerializableElement(serialDesc, 2, MediaExtraDataDto.$serializer.INSTANCE, mediaDto.additionalData);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (MediaDto) value);
        }

        @Override
        public MediaDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // Reads the shared array once; slot 1 is the only entry used below.
            KSerializer[] serializers = MediaDto.fieldSerializers;
            Object minAmounts = null;
            boolean reading = true;
            int seen = 0;
            int isEnabled = 0;
            Object additionalData = null;
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    isEnabled = input.decodeIntElement(serialDesc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    // The partial value from an earlier occurrence is passed in, so a repeated key
                    // receives what was already decoded.
                    minAmounts = input.decodeSerializableElement(serialDesc, 1, serializers[1], minAmounts);
                    seen |= 2;
                } else if (index == 2) {
                    additionalData = input.decodeSerializableElement(serialDesc, 2, MediaExtraDataDto.$serializer.INSTANCE, additionalData);
                    seen |= 4;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            // The casts hold because those slots were filled only by the map and MediaExtraDataDto
            // serializers. When an element never arrived its slot is null, and the constructor's
            // mask check throws first.
            return new MediaDto(seen, isEnabled, (Map) minAmounts, (MediaExtraDataDto) additionalData);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaDto)) {
            return false;
        }
        MediaDto mediaDto = (MediaDto) obj;
        if (this.isEnabled != mediaDto.isEnabled || !Intrinsics.areEqual(this.minAmounts, mediaDto.minAmounts) || !Intrinsics.areEqual(this.additionalData, mediaDto.additionalData)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = Integer.hashCode(this.isEnabled) * 31;
        // Uses additionalData.videoMinViews directly, which gives the same number as
        // MediaExtraDataDto.hashCode(), so the result stays consistent with equals. Both
        // minAmounts and additionalData are dereferenced and must be non-null. Worked: isEnabled =
        // 1 gives 31; the map hash is added and the sum is multiplied by 31, then videoMinViews is
        // added.
        return Integer.hashCode(this.additionalData.videoMinViews) + ((this.minAmounts.hashCode() + hashCode) * 31);
    }

    public final String toString() {
        // The labels follow the wire names is_enabled, min_amounts and additional_data.
        StringBuilder builder = new StringBuilder("MediaDto(is_enabled=");
        builder.append(this.isEnabled);
        builder.append(", min_amounts=");
        builder.append(this.minAmounts);
        builder.append(", additional_data=");
        builder.append(this.additionalData);
        builder.append(")");
        return builder.toString();
    }
}
