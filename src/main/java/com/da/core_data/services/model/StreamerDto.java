/*
 * Models a streamer with an optional nested StreamDto and a nullable subscription value,
 * serialized under the keys user_id, code, name, avatar, current_stream and
 * is_cur_user_subscribed. The $serializer's deserialize reads keys in any order, records each one
 * in a seen-mask, and passes the values plus the mask to the mask constructor. That constructor
 * throws if any key except avatar is absent and defaults a missing avatar to an empty string.
 * current_stream goes through StreamDto.$serializer wrapped as nullable, so a null stream is valid
 * input. serialize writes every key except an empty avatar when defaults are not requested.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StreamerDto {
    public static final Companion Companion = new Companion();
    /**
     * Null when the input gave current_stream a null value; the key itself must still be present.
     */
    public final StreamDto stream;
    /**
     * Boxed so it can hold the null that the nullable int serializer allows; any number is stored
     * as given and is not mapped to a boolean.
     */
    public final Integer isSubscribed;
    public final long streamerId;
    public final String streamerCode;
    public final String streamerName;
    public final String streamerImageUrl;

    /**
     * The mask bits are 1 user_id, 2 code, 4 name, 8 avatar, 16 current_stream and 32
     * is_cur_user_subscribed. For mask 55 (everything but avatar) the check passes and
     * streamerImageUrl becomes "". For mask 47 the current_stream bit is clear, 47 & 55 = 39, and
     * construction fails.
     */
    public StreamerDto(int seenMask, long streamerId, String streamerCode, String streamerName, String streamerImageUrl, StreamDto streamDto, Integer isSubscribed) {
        // Every field except avatar is required
        if ((seenMask & 55) == 55) {
            this.streamerId = streamerId;
            this.streamerCode = streamerCode;
            this.streamerName = streamerName;
            if ((seenMask & 8) != 0) {
                this.streamerImageUrl = streamerImageUrl;
            } else {
                this.streamerImageUrl = "";
            }
            // Bit 16 guarantees that the key was present, not that its value is non-null, so
            // stream and isSubscribed are stored even when null.
            this.stream = streamDto;
            this.isSubscribed = isSubscribed;
            return;
        }
        // Always throws and names the required elements missing from seenMask; the throw null is
        // unreachable and satisfies definite assignment of the final fields.
        PluginExceptionsKt.throwMissingFieldException(seenMask, 55, $serializer.INSTANCE.getDescriptor());
        throw null;
    }

    /**
     * Compares all six fields, including the nested StreamDto through its own equals, so two
     * streamers differ if their current streams differ in any field.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamerDto)) {
            return false;
        }
        StreamerDto streamerDto = (StreamerDto) obj;
        if (this.streamerId != streamerDto.streamerId || !Intrinsics.areEqual(this.streamerCode, streamerDto.streamerCode) || !Intrinsics.areEqual(this.streamerName, streamerDto.streamerName) || !Intrinsics.areEqual(this.streamerImageUrl, streamerDto.streamerImageUrl) || !Intrinsics.areEqual(this.stream, streamerDto.stream) || !Intrinsics.areEqual(this.isSubscribed, streamerDto.isSubscribed)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds streamerId and the three string fields with multiplier 31 before the nullable
        // fields are added.
        int hash = MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(Long.hashCode(this.streamerId) * 31, 31, this.streamerCode), 31, this.streamerName), 31, this.streamerImageUrl);
        StreamDto streamDto = this.stream;
        int subscribedHash = 0;
        // A null stream and a null isSubscribed each contribute 0, matching the nullable
        // serializers used for them.
        int streamHash = (hash + (streamDto == null ? 0 : streamDto.hashCode())) * 31;
        Integer subscribed = this.isSubscribed;
        if (subscribed != null) {
            subscribedHash = subscribed.hashCode();
        }
        return streamHash + subscribedHash;
    }

    public String toString() {
        // The nested stream appears through StreamDto's own toString.
        return "StreamerDto(streamerId=" + this.streamerId + ", streamerCode=" + this.streamerCode + ", streamerName=" + this.streamerName + ", streamerImageUrl=" + this.streamerImageUrl + ", stream=" + this.stream + ", isSubscribed=" + this.isSubscribed + ')';
    }

    /**
     * Singleton. Descriptor indices 0-5 must line up with childSerializers, the decode switch, the
     * encode calls and the constructor's mask bits.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StreamerDto", serializer, 6);
            generatedDescriptor.addElement("user_id", false);
            generatedDescriptor.addElement("code", false);
            generatedDescriptor.addElement("name", false);
            // Only avatar is optional; current_stream and is_cur_user_subscribed are required keys
            // even though their values may be null.
            generatedDescriptor.addElement("avatar", true);
            generatedDescriptor.addElement("current_stream", false);
            generatedDescriptor.addElement("is_cur_user_subscribed", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Wrapping with getNullable lets these two elements accept and emit null instead of
            // failing.
            KSerializer nullableStream = BuiltinSerializersKt.getNullable(StreamDto.$serializer.INSTANCE);
            KSerializer nullableSubscribed = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{LongSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, nullableStream, nullableSubscribed};
        }

        @Override
        public StreamerDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            boolean decoding = true;
            int mask = 0;
            long streamerId = 0;
            String code = null;
            String name = null;
            String avatar = null;
            // Typed as Object because decodeNullableSerializableElement returns an untyped result;
            // both are cast back when the StreamerDto is built.
            Object stream = null;
            Object subscribed = null;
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
                        code = beginStructure.decodeStringElement(serialDescriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        name = beginStructure.decodeStringElement(serialDescriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        avatar = beginStructure.decodeStringElement(serialDescriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        // The current value is passed as the previous one in case this key appears
                        // again. The nested object is decoded entirely by StreamDto.$serializer,
                        // so StreamDto's own missing-field rules apply inside it.
                        stream = beginStructure.decodeNullableSerializableElement(serialDescriptor, 4, StreamDto.$serializer.INSTANCE, stream);
                        mask |= 16;
                        break;
                    case 5:
                        subscribed = beginStructure.decodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, subscribed);
                        mask |= 32;
                        break;
                    default:
                        // Any index the descriptor does not define aborts decoding.
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            return new StreamerDto(mask, streamerId, code, name, avatar, (StreamDto) stream, (Integer) subscribed);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (StreamerDto) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        public void serialize(Encoder encoder, StreamerDto streamerDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(streamerDto, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeLongElement(serialDescriptor, 0, streamerDto.streamerId);
            beginStructure.encodeStringElement(serialDescriptor, 1, streamerDto.streamerCode);
            beginStructure.encodeStringElement(serialDescriptor, 2, streamerDto.streamerName);
            // When the encoder does not write defaults, an empty avatar is left out; decoding then
            // restores "" through the constructor, so the round trip keeps the same value.
            boolean encodeDefaults = beginStructure.shouldEncodeElementDefault(serialDescriptor, 3);
            String imageUrl = streamerDto.streamerImageUrl;
            if (encodeDefaults || !Intrinsics.areEqual(imageUrl, "")) {
                beginStructure.encodeStringElement(serialDescriptor, 3, imageUrl);
            }
            // Handed to the encoder even when null, because no default check is made for these two
            // required elements.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 4, StreamDto.$serializer.INSTANCE, streamerDto.stream);
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, streamerDto.isSubscribed);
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
