/*
 * Describes one text-to-speech voice, serialized by the nested serializer singleton. It holds an
 * int id, a locale, a displayed name, a nullable preview URL and a string-to-double prices map.
 * The decode loop reads elements by index and sets one bit per element (1, 2, 4, 8, 16), and the
 * constructor demands all five bits. preview_url is the one element whose value may be null, yet
 * its key is still required. TextToSpeechDto decodes its voice list through this same singleton.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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

public final class TextToSpeechVoiceDto {

    public static final Companion Companion = new Companion();

    /**
     * Read from displayed_name at index 2 as a plain string element.
     */
    public final String displayedName;

    /**
     * Read from id at index 0 as an int, with no range check.
     */
    public final int id;

    /**
     * Read from locale at index 1. Like displayedName, it uses the plain string calls, not the
     * nullable form used for previewUrl.
     */
    public final String locale;

    /**
     * May be null. The nullable wrapper in childSerializers and the nullable decode and encode
     * calls carry that null through unchanged.
     */
    public final String previewUrl;

    /**
     * Map from prices, decoded with the shared LinkedHashMapSerializer at index 4.
     */
    public final Map prices;

    /**
     * Only slot 4 (prices) is prebuilt. Slots 0 to 3 are null because childSerializers supplies
     * IntSerializer.INSTANCE, StringSerializer.INSTANCE and BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE) directly.
     */
    public static final KSerializer[] $childSerializers = {
        null,
        null,
        null,
        null,
        new LinkedHashMapSerializer(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE)
    };

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // The count 5 must equal the number of addElement calls below.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.TextToSpeechVoiceDto", $serializer, 5);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("locale", false);
            pluginGeneratedSerialDescriptor.addElement("displayed_name", false);
            pluginGeneratedSerialDescriptor.addElement("preview_url", false);
            // Each element is added with false, so all five keys, including preview_url, are
            // required on input.
            pluginGeneratedSerialDescriptor.addElement("prices", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer[] serializers = TextToSpeechVoiceDto.$childSerializers;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The order must match element positions: id, locale, displayed_name, preview_url,
            // prices. Only preview_url is wrapped with getNullable.
            return new KSerializer[]{IntSerializer.INSTANCE, stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), serializers[4]};
        }

        @Override
        public final TextToSpeechVoiceDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            KSerializer[] serializers = TextToSpeechVoiceDto.$childSerializers;
            boolean decoding = true;
            int i = 0;
            int id = 0;
            Object previewUrl = null;
            String locale = null;
            String displayedName = null;
            Object prices = null;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // Any index other than -1 selects a field below, and -1 falls to the else branch
                // that ends the loop.
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex == 0) {
                        id = beginStructure.decodeIntElement(serialDescriptor, 0);
                        i |= 1;
                    } else if (decodeElementIndex == 1) {
                        locale = beginStructure.decodeStringElement(serialDescriptor, 1);
                        i |= 2;
                    } else if (decodeElementIndex == 2) {
                        displayedName = beginStructure.decodeStringElement(serialDescriptor, 2);
                        i |= 4;
                    } else if (decodeElementIndex == 3) {
                        // A null under preview_url decodes to null but still sets bit 8, so an
                        // explicit null satisfies the required-key check.
                        previewUrl = beginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, previewUrl);
                        i |= 8;
                    } else if (decodeElementIndex == 4) {
                        // Bit 16 marks prices. The earlier map is passed back if the key repeats.
                        prices = beginStructure.decodeSerializableElement(serialDescriptor, 4, serializers[4], prices);
                        i |= 16;
                    } else {
                        // Indexes past 4 have no field and abort the decode.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                } else {
                    decoding = false;
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // The locals are passed positionally in the order id, locale, displayedName,
            // previewUrl, prices, which must match the constructor's parameter order.
            return new TextToSpeechVoiceDto(i, id, locale, displayedName, (String) previewUrl, (Map) prices);
        }

        public final void serialize(Encoder encoder, TextToSpeechVoiceDto textToSpeechVoiceDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(textToSpeechVoiceDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeIntElement(serialDescriptor, 0, textToSpeechVoiceDto.id);
            beginStructure.encodeStringElement(serialDescriptor, 1, textToSpeechVoiceDto.locale);
            beginStructure.encodeStringElement(serialDescriptor, 2, textToSpeechVoiceDto.displayedName);
            // The nullable call writes previewUrl even when it is null, because this element has
            // no default-skipping check.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, textToSpeechVoiceDto.previewUrl);
            // prices uses the shared map serializer from index 4, the same one the decoder uses.
            beginStructure.encodeSerializableElement(serialDescriptor, 4, TextToSpeechVoiceDto.$childSerializers[4], textToSpeechVoiceDto.prices);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (TextToSpeechVoiceDto) obj);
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
     * Mask 31 = 1 + 2 + 4 + 8 + 16. For example, input lacking only preview_url gives i = 1 | 2 |
     * 4 | 16 = 23, and 23 & 31 = 23 is not 31, so a missing-field exception is thrown.
     */
    public TextToSpeechVoiceDto(int i, int id, String locale, String displayedName, String previewUrl, Map prices) {
        if (31 != (i & 31)) {
            PluginExceptionsKt.throwMissingFieldException(i, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.locale = locale;
        this.displayedName = displayedName;
        this.previewUrl = previewUrl;
        this.prices = prices;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextToSpeechVoiceDto)) {
            return false;
        }
        TextToSpeechVoiceDto textToSpeechVoiceDto = (TextToSpeechVoiceDto) obj;
        return this.id == textToSpeechVoiceDto.id && Intrinsics.areEqual(this.locale, textToSpeechVoiceDto.locale) && Intrinsics.areEqual(this.displayedName, textToSpeechVoiceDto.displayedName) && Intrinsics.areEqual(this.previewUrl, textToSpeechVoiceDto.previewUrl) && Intrinsics.areEqual(this.prices, textToSpeechVoiceDto.prices);
    }

    public final int hashCode() {
        // The running hash starts at hash(id) * 31 and passes through MiscUtils.hashStringMix with
        // locale and then displayedName, each call given factor 31. Next previewUrl's hash is
        // added, or 0 when it is null. The sum is multiplied by 31 and prices' hash is added.
        int hashStringMix = MiscUtils.hashStringMix(MiscUtils.hashStringMix(Integer.hashCode(this.id) * 31, 31, this.locale), 31, this.displayedName);
        String str = this.previewUrl;
        return this.prices.hashCode() + ((hashStringMix + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        // The labels use the wire names displayed_name and preview_url for those two fields,
        // unlike the field names.
        return "TextToSpeechVoiceDto(id=" + this.id + ", locale=" + this.locale + ", displayed_name=" + this.displayedName + ", preview_url=" + this.previewUrl + ", prices=" + this.prices + ")";
    }
}
