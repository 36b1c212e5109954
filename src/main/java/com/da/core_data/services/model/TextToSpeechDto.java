package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.Kl;
import com.quatenia.studio.Mk;
import com.quatenia.studio.bi;
import com.quatenia.studio.ka;
import com.quatenia.studio.u3;
import com.quatenia.studio.wo;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Text-to-speech settings made of a flag, a voice list and a min_amounts map, and all three keys
 * are required.
 */
public final class TextToSpeechDto {

    public static final Companion Companion = new Companion();

    /**
     * Read and written as an int, so any integer value is kept as it is rather than reduced to
     * true or false.
     */
    public final int isEnabled;

    public final Map minAmounts;

    public final List voices;

    /**
     * Indexed by element position. Slot 0 is null because is_enabled uses wo.a in
     * childSerializers, slot 1 is the voice list and slot 2 the min_amounts map.
     */
    public static final KSerializer[] $childSerializers = {
        null,
        new u3(TextToSpeechVoiceDto.$serializer.INSTANCE, 0),
        new Kl(FG.a, bi.a, 1)
    };

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.TextToSpeechDto", $serializer, 3);
            pluginGeneratedSerialDescriptor.addElement("is_enabled", false);
            // The field voices maps to the key "synthesizer_voices", so renaming the field does
            // not change the key.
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
            return new KSerializer[]{wo.a, serializers[1], serializers[2]};
        }

        @Override
        public final TextToSpeechDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            ka beginStructure = decoder.beginStructure(serialDescriptor);
            KSerializer[] serializers = TextToSpeechDto.$childSerializers;
            boolean decoding = true;
            int i = 0;
            int isEnabled = 0;
            Object voices = null;
            Object minAmounts = null;
            while (decoding) {
                int decodeElementIndex = beginStructure.l(serialDescriptor);
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    isEnabled = beginStructure.u(serialDescriptor, 0);
                    i |= 1;
                } else if (decodeElementIndex == 1) {
                    voices = beginStructure.x(serialDescriptor, 1, serializers[1], voices);
                    i |= 2;
                } else if (decodeElementIndex == 2) {
                    minAmounts = beginStructure.x(serialDescriptor, 2, serializers[2], minAmounts);
                    // Bits 1, 2 and 4 stand for is_enabled, synthesizer_voices and min_amounts, in
                    // that order.
                    i |= 4;
                } else {
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.n(serialDescriptor);
            return new TextToSpeechDto(i, isEnabled, (List) voices, (Map) minAmounts);
        }

        public final void serialize(Encoder encoder, TextToSpeechDto textToSpeechDto) {
            Fo.p(encoder, "encoder");
            Fo.p(textToSpeechDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            AG beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.l(0, textToSpeechDto.isEnabled, serialDescriptor);
            KSerializer[] serializers = TextToSpeechDto.$childSerializers;
            beginStructure.q(serialDescriptor, 1, serializers[1], textToSpeechDto.voices);
            beginStructure.q(serialDescriptor, 2, serializers[2], textToSpeechDto.minAmounts);
            beginStructure.v(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (TextToSpeechDto) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public TextToSpeechDto(int i, int isEnabled, List voices, Map minAmounts) {
        // The full mask is 7. For example, input lacking min_amounts gives mask 3, and since 3 & 7
        // is not 7 it goes to reportMissingFields.
        if (7 != (i & 7)) {
            ChainCleaner.reportMissingFields(i, 7, $serializer.INSTANCE.getDescriptor());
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
        return this.isEnabled == textToSpeechDto.isEnabled && Fo.g(this.voices, textToSpeechDto.voices) && Fo.g(this.minAmounts, textToSpeechDto.minAmounts);
    }

    public final int hashCode() {
        // Fields are folded in the order isEnabled, voices, minAmounts. Example: 1, a list hashing
        // to 10 and a map hashing to 3 give (1 * 31 + 10) * 31 + 3 = 1274.
        return this.minAmounts.hashCode() + ((this.voices.hashCode() + (Integer.hashCode(this.isEnabled) * 31)) * 31);
    }

    public final String toString() {
        return "TextToSpeechDto(isEnabled=" + this.isEnabled + ", voices=" + this.voices + ", minAmounts=" + this.minAmounts + ")";
    }
}
