/*
 * Models a streamer's page settings: id, text-donation settings, preferred currency, header image,
 * text-to-speech settings, a list of donation goals, media settings and stickers, with each nested
 * object handled by its own serializer. The $serializer reads the eight keys in any order into a
 * seen-mask, and the mask constructor throws unless all eight were present. header_image_url,
 * text_to_speech and stickers may carry null values, but the keys are still required. The goals
 * list uses an ArrayListSerializer of GoalDto kept in the static donationGoalsSerializers array,
 * which childSerializers, deserialize and serialize all read from slot 5. serialize writes all
 * eight keys unconditionally.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StreamerPageInfoDto {
    public static final Companion Companion = new Companion();
    // Only the donation_goals slot needs a prebuilt serializer
    public static final KSerializer[] donationGoalsSerializers = {null, null, null, null, null, new ArrayListSerializer(GoalDto.$serializer.INSTANCE), null, null};
    public final StickersDto stickers;
    public final MediaDto media;
    public final long streamerId;
    /**
     * Decoded with a non-nullable serializer, so it is expected to be present and non-null.
     */
    public final StreamerPageTextDonationInfoDto textDonations;
    public final String userPreferredCurrency;
    /**
     * May be null, because header_image_url is decoded through a nullable string serializer.
     */
    public final String headerImage;
    /**
     * May be null, because text_to_speech is decoded as a nullable TextToSpeechDto.
     */
    public final TextToSpeechDto textToSpeech;
    /**
     * A raw List filled by the ArrayListSerializer in slot 5, so its elements come from
     * GoalDto.$serializer; an empty list in the input yields an empty List.
     */
    public final List donationGoals;

    /**
     * Bits 1, 2, 4 and so on up to 128 follow descriptor order from id to stickers, so 255 means
     * all eight keys were read. A mask of 247 (header_image_url absent) gives 247 & 255 = 247 and
     * throws, even though the value itself may be null; the key has to appear with a null value
     * instead.
     */
    public StreamerPageInfoDto(int seenMask, long streamerId, StreamerPageTextDonationInfoDto textDonations, String userPreferredCurrency, String headerImage, TextToSpeechDto textToSpeech, List donationGoals, MediaDto media, StickersDto stickers) {
        // All eight fields are required
        if ((seenMask & 255) == 255) {
            this.streamerId = streamerId;
            this.textDonations = textDonations;
            this.userPreferredCurrency = userPreferredCurrency;
            this.headerImage = headerImage;
            this.textToSpeech = textToSpeech;
            this.donationGoals = donationGoals;
            this.media = media;
            this.stickers = stickers;
            return;
        }
        // Always throws with the missing elements; the throw null is never reached and only keeps
        // the final fields definitely assigned.
        PluginExceptionsKt.throwMissingFieldException(seenMask, 255, $serializer.INSTANCE.getDescriptor());
        throw null;
    }

    /**
     * Compares all eight fields; donationGoals is compared as a whole list through
     * Intrinsics.areEqual.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamerPageInfoDto)) {
            return false;
        }
        StreamerPageInfoDto streamerPageInfoDto = (StreamerPageInfoDto) obj;
        if (this.streamerId != streamerPageInfoDto.streamerId || !Intrinsics.areEqual(this.textDonations, streamerPageInfoDto.textDonations) || !Intrinsics.areEqual(this.userPreferredCurrency, streamerPageInfoDto.userPreferredCurrency) || !Intrinsics.areEqual(this.headerImage, streamerPageInfoDto.headerImage) || !Intrinsics.areEqual(this.textToSpeech, streamerPageInfoDto.textToSpeech) || !Intrinsics.areEqual(this.donationGoals, streamerPageInfoDto.donationGoals) || !Intrinsics.areEqual(this.media, streamerPageInfoDto.media) || !Intrinsics.areEqual(this.stickers, streamerPageInfoDto.stickers)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // textDonations, donationGoals and media are hashed without null checks because their
        // serializers are non-nullable.
        int hash = MiscUtils.hashStringMix((this.textDonations.hashCode() + (Long.hashCode(this.streamerId) * 31)) * 31, 31, this.userPreferredCurrency);
        String header = this.headerImage;
        int textToSpeechHash = 0;
        // headerImage, textToSpeech and stickers are decoded as nullable, so each contributes 0
        // when null.
        int headerHash = (hash + (header == null ? 0 : header.hashCode())) * 31;
        TextToSpeechDto textToSpeechDto = this.textToSpeech;
        if (textToSpeechDto != null) {
            textToSpeechHash = textToSpeechDto.hashCode();
        }
        // Each running total is multiplied by 31 before the next field is added, in descriptor
        // order through media; stickers is added last and is not multiplied.
        int mediaHash = (this.media.hashCode() + ((this.donationGoals.hashCode() + ((headerHash + textToSpeechHash) * 31)) * 31)) * 31;
        StickersDto stickersDto = this.stickers;
        return mediaHash + (stickersDto == null ? 0 : stickersDto.hashCode());
    }

    /**
     * Nested DTOs and the goal list appear through their own toString output.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("StreamerPageInfoDto(streamerId=");
        builder.append(this.streamerId);
        builder.append(", textDonations=");
        builder.append(this.textDonations);
        builder.append(", userPrefferedCurrency=");
        builder.append(this.userPreferredCurrency);
        builder.append(", headerImage=");
        builder.append(this.headerImage);
        builder.append(", textToSpeech=");
        builder.append(this.textToSpeech);
        builder.append(", donation_goals=");
        builder.append(this.donationGoals);
        builder.append(", media=");
        builder.append(this.media);
        builder.append(", stickers=");
        builder.append(this.stickers);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Singleton. Its descriptor indices 0-7 drive childSerializers, the decode switch, the encode
     * order and the constructor's mask bits, which must all change together.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StreamerPageInfoDto", serializer, 8);
            // Every element is registered as not optional, which is why the constructor demands
            // all eight bits.
            generatedDescriptor.addElement("id", false);
            generatedDescriptor.addElement("text_donations", false);
            generatedDescriptor.addElement("preferred_currency", false);
            generatedDescriptor.addElement("header_image_url", false);
            generatedDescriptor.addElement("text_to_speech", false);
            generatedDescriptor.addElement("donation_goals", false);
            generatedDescriptor.addElement("media", false);
            generatedDescriptor.addElement("stickers", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            KSerializer[] serializers = StreamerPageInfoDto.donationGoalsSerializers;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Indices 3, 4 and 7 are wrapped as nullable so those values may be null, and slot 5
            // reuses the shared list serializer instead of building a new one.
            return new KSerializer[]{LongSerializer.INSTANCE, StreamerPageTextDonationInfoDto.$serializer.INSTANCE, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(TextToSpeechDto.$serializer.INSTANCE), serializers[5], MediaDto.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(StickersDto.$serializer.INSTANCE)};
        }

        @Override
        public StreamerPageInfoDto deserialize(Decoder decoder) {
            int updatedMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // Read once before the loop, so the same ArrayListSerializer decodes donation_goals
            // each time that key appears.
            KSerializer[] serializers = StreamerPageInfoDto.donationGoalsSerializers;
            boolean decoding = true;
            int mask = 0;
            long streamerId = 0;
            StreamerPageTextDonationInfoDto streamerPageTextDonationInfoDto = null;
            String currency = null;
            // Typed as Object because decodeNullableSerializableElement is untyped; both are cast
            // when the result is constructed.
            Object headerImage = null;
            Object textToSpeech = null;
            List goals = null;
            MediaDto mediaDto = null;
            StickersDto stickersDto = null;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                switch (decodeElementIndex) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        streamerId = beginStructure.decodeLongElement(serialDescriptor, 0);
                        mask |= 1;
                        break;
                    case 1:
                        // The current value is passed as the previous one, so a repeated key is
                        // decoded with the earlier result available to the decoder; the nested
                        // serializer enforces its own required fields.
                        streamerPageTextDonationInfoDto = (StreamerPageTextDonationInfoDto) beginStructure.decodeSerializableElement(serialDescriptor, 1, StreamerPageTextDonationInfoDto.$serializer.INSTANCE, streamerPageTextDonationInfoDto);
                        mask |= 2;
                        break;
                    case 2:
                        currency = beginStructure.decodeStringElement(serialDescriptor, 2);
                        // updatedMask only carries the new value into mask; bits 4 through 128 are
                        // recorded the same way in the cases below.
                        updatedMask = mask | 4;
                        mask = updatedMask;
                        break;
                    case 3:
                        headerImage = beginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, headerImage);
                        updatedMask = mask | 8;
                        mask = updatedMask;
                        break;
                    case 4:
                        textToSpeech = beginStructure.decodeNullableSerializableElement(serialDescriptor, 4, TextToSpeechDto.$serializer.INSTANCE, textToSpeech);
                        updatedMask = mask | 16;
                        mask = updatedMask;
                        break;
                    case 5:
                        // Decoded as an ArrayList of GoalDto, which is why the cast to List holds.
                        goals = (List) beginStructure.decodeSerializableElement(serialDescriptor, 5, serializers[5], goals);
                        updatedMask = mask | 32;
                        mask = updatedMask;
                        break;
                    case 6:
                        mediaDto = (MediaDto) beginStructure.decodeSerializableElement(serialDescriptor, 6, MediaDto.$serializer.INSTANCE, mediaDto);
                        updatedMask = mask | 64;
                        mask = updatedMask;
                        break;
                    case 7:
                        stickersDto = (StickersDto) beginStructure.decodeNullableSerializableElement(serialDescriptor, 7, StickersDto.$serializer.INSTANCE, stickersDto);
                        updatedMask = mask | 128;
                        mask = updatedMask;
                        break;
                    // An index outside 0-7 aborts with UnknownFieldException.
                    default:
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            // Closes the structure before the object is built, so a missing key surfaces from the
            // constructor only after this object's whole input has been read.
            beginStructure.endStructure(serialDescriptor);
            // headerImage and textToSpeech are cast back from Object, and a null passes through
            // both casts unchanged.
            return new StreamerPageInfoDto(mask, streamerId, streamerPageTextDonationInfoDto, currency, (String) headerImage, (TextToSpeechDto) textToSpeech, goals, mediaDto, stickersDto);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (StreamerPageInfoDto) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        public void serialize(Encoder encoder, StreamerPageInfoDto streamerPageInfoDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(streamerPageInfoDto, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeLongElement(serialDescriptor, 0, streamerPageInfoDto.streamerId);
            // Non-null elements go through encodeSerializableElement and nullable ones through
            // encodeNullableSerializableElement, mirroring childSerializers.
            beginStructure.encodeSerializableElement(serialDescriptor, 1, StreamerPageTextDonationInfoDto.$serializer.INSTANCE, streamerPageInfoDto.textDonations);
            beginStructure.encodeStringElement(serialDescriptor, 2, streamerPageInfoDto.userPreferredCurrency);
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, streamerPageInfoDto.headerImage);
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 4, TextToSpeechDto.$serializer.INSTANCE, streamerPageInfoDto.textToSpeech);
            // Uses the same shared list serializer as deserialize, so each goal is written by
            // GoalDto.$serializer.
            beginStructure.encodeSerializableElement(serialDescriptor, 5, StreamerPageInfoDto.donationGoalsSerializers[5], streamerPageInfoDto.donationGoals);
            beginStructure.encodeSerializableElement(serialDescriptor, 6, MediaDto.$serializer.INSTANCE, streamerPageInfoDto.media);
            // stickers goes through the nullable path, so a null value is handed to the encoder
            // rather than skipped here.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 7, StickersDto.$serializer.INSTANCE, streamerPageInfoDto.stickers);
            beginStructure.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            // Returns the shared $serializer instance.
            return $serializer.INSTANCE;
        }
    }
}
