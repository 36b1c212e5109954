/*
 * Describes text-to-speech settings: an int is_enabled value, a list of voices and a
 * string-to-double min_amounts map, converted by the nested serializer singleton. The decode loop
 * reads elements in whatever order the input gives them and marks bits 1, 2 and 4 for the three
 * elements. The constructor requires all three. Encoding writes is_enabled, synthesizer_voices and
 * min_amounts in index order, taking the list and map serializers from $childSerializers, which
 * also feeds childSerializers. Each voice in the list goes through TextToSpeechVoiceDto's
 * serializer.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class TextToSpeechDto {

    public static final Companion Companion = new Companion();

    /**
     * Stored as a plain int from is_enabled. The code applies no range check, so any int value is
     * kept as read.
     */
    public final int isEnabled;

    /**
     * Map read from the min_amounts key through the shared LinkedHashMapSerializer at index 2.
     */
    public final Map minAmounts;

    /**
     * List read from the synthesizer_voices key; the Java field name plays no part in the wire
     * name.
     */
    public final List voices;

    /**
     * Indexed by element position. Slot 0 is null because is_enabled uses IntSerializer.INSTANCE in
     * childSerializers, slot 1 is the voice list and slot 2 the min_amounts map.
     */
    public static final KSerializer[] $childSerializers = {
        null,
        new ArrayListSerializer(TextToSpeechVoiceDto.$serializer.INSTANCE),
        new LinkedHashMapSerializer(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE)
    };

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // Element count 3 must equal the number of addElement calls below, whose order gives
            // indexes 0, 1 and 2.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.TextToSpeechDto", $serializer, 3);
            pluginGeneratedSerialDescriptor.addElement("is_enabled", false);
            // Index 1 is bound to the key synthesizer_voices, which the decode and encode code
            // both address by that index.
            pluginGeneratedSerialDescriptor.addElement("synthesizer_voices", false);
            pluginGeneratedSerialDescriptor.addElement("min_amounts", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer[] serializers = TextToSpeechDto.$childSerializers;
            // Index 0 is the int serializer and indexes 1 and 2 are taken from the shared array,
            // in descriptor order.
            return new KSerializer[]{IntSerializer.INSTANCE, serializers[1], serializers[2]};
        }

        @Override
        public final TextToSpeechDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            KSerializer[] serializers = TextToSpeechDto.$childSerializers;
            boolean decoding = true;
            int i = 0;
            int isEnabled = 0;
            Object voices = null;
            Object minAmounts = null;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // -1 signals that no elements remain.
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    isEnabled = beginStructure.decodeIntElement(serialDescriptor, 0);
                    i |= 1;
                } else if (decodeElementIndex == 1) {
                    // Each voice element is decoded by TextToSpeechVoiceDto's serializer through
                    // the list serializer. A repeated key re-decodes with the earlier list passed
                    // back.
                    voices = beginStructure.decodeSerializableElement(serialDescriptor, 1, serializers[1], voices);
                    i |= 2;
                } else if (decodeElementIndex == 2) {
                    minAmounts = beginStructure.decodeSerializableElement(serialDescriptor, 2, serializers[2], minAmounts);
                    // Bit 4 marks min_amounts, the third element.
                    i |= 4;
                } else {
                    // Indexes past 2 have no field and abort the decode.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // The casts assume the list and map serializers produced a List and a Map. Missing
            // elements are caught by the constructor's mask check.
            return new TextToSpeechDto(i, isEnabled, (List) voices, (Map) minAmounts);
        }

        public final void serialize(Encoder encoder, TextToSpeechDto textToSpeechDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(textToSpeechDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // The three elements are written in index order with no default-skipping check,
            // because all of them are required.
            beginStructure.encodeIntElement(serialDescriptor, 0, textToSpeechDto.isEnabled);
            KSerializer[] serializers = TextToSpeechDto.$childSerializers;
            beginStructure.encodeSerializableElement(serialDescriptor, 1, serializers[1], textToSpeechDto.voices);
            beginStructure.encodeSerializableElement(serialDescriptor, 2, serializers[2], textToSpeechDto.minAmounts);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (TextToSpeechDto) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Mask 7 = 1 | 2 | 4, one bit per element. For example, input with is_enabled and min_amounts
     * but no synthesizer_voices gives i = 5, and 5 & 7 = 5, so the missing-field exception is
     * thrown before any field is set.
     */
    public TextToSpeechDto(int i, int isEnabled, List voices, Map minAmounts) {
        if (7 != (i & 7)) {
            PluginExceptionsKt.throwMissingFieldException(i, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.isEnabled = isEnabled;
        this.voices = voices;
        this.minAmounts = minAmounts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextToSpeechDto)) {
            return false;
        }
        TextToSpeechDto textToSpeechDto = (TextToSpeechDto) obj;
        return this.isEnabled == textToSpeechDto.isEnabled && Intrinsics.areEqual(this.voices, textToSpeechDto.voices) && Intrinsics.areEqual(this.minAmounts, textToSpeechDto.minAmounts);
    }

    public final int hashCode() {
        // Fields are combined left to right with factor 31: (hash(isEnabled) * 31 + voices hash) *
        // 31 + minAmounts hash. For isEnabled = 1, an empty list (hash 1) and an empty map (hash
        // 0), this gives (31 + 1) * 31 + 0 = 992.
        return this.minAmounts.hashCode() + ((this.voices.hashCode() + (Integer.hashCode(this.isEnabled) * 31)) * 31);
    }

    public final String toString() {
        return "TextToSpeechDto(isEnabled=" + this.isEnabled + ", voices=" + this.voices + ", minAmounts=" + this.minAmounts + ")";
    }
}
