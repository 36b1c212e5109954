/*
 * Holds the same three token strings as VkTokenExchangeResult plus longUid, a numeric form of uid,
 * and serializes them through the nested $serializer. The three strings are required and longUid
 * is optional: when decoding omits it, the constructor derives it by stripping an "id" prefix from
 * uid and parsing the rest. Encoding mirrors this by leaving longUid out when uid would rebuild
 * the same number, so a round trip keeps the value. Equality and hashing cover only the three
 * strings.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class VkTokenExchangeResultDto {
    /**
     * Companion.serializer() returns the shared $serializer.INSTANCE.
     */
    public static final Companion Companion = new Companion();

    public final String daToken;

    public final String vkToken;

    public final String uid;

    public final long longUid;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Bits 1, 2 and 4 mark daToken, vkToken and uid and must all be set; bit 8 marks longUid and
     * may be clear. With seen = 7 and uid "id42" the constructor sets longUid to 42; with seen =
     * 15 and longUid 99 it keeps 99 whatever uid holds.
     */
    public VkTokenExchangeResultDto(int seen, String daToken, String vkToken, String uid, long longUid) {
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; this throw satisfies Java's
            // definite-assignment rules for the final fields.
            throw null;
        }
        this.daToken = daToken;
        this.vkToken = vkToken;
        this.uid = uid;
        // longUid is optional; when absent it is derived from uid without its "id" prefix
        if ((seen & 8) == 0) {
            // If uid is not numeric after the prefix, such as "idabc", parseLong throws
            // NumberFormatException and deserialization fails.
            this.longUid = Long.parseLong(StringsKt.removePrefix(uid, "id"));
        } else {
            this.longUid = longUid;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VkTokenExchangeResultDto)) {
            return false;
        }
        VkTokenExchangeResultDto other = (VkTokenExchangeResultDto) o;
        if (!Intrinsics.areEqual(this.daToken, other.daToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vkToken, other.vkToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uid, other.uid)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from daToken, vkToken and uid, the fields equals compares.
        return this.uid.hashCode() + MiscUtils.hashStringMix(this.daToken.hashCode() * 31, 31, this.vkToken);
    }

    @Override
    public final String toString() {
        return MiscUtils.appendStrings(new StringBuilder("VkTokenExchangeResultDto(daToken=").append(this.daToken).append(", vkToken=").append(this.vkToken)
                .append(", uid="), this.uid, ")");
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.VkTokenExchangeResultDto", serializer, 4);
            pluginGeneratedSerialDescriptor.addElement("da_token", false);
            pluginGeneratedSerialDescriptor.addElement("vk_token", false);
            pluginGeneratedSerialDescriptor.addElement("uid", false);
            // true marks longUid as optional, which is what lets decoding leave bit 8 clear
            // without a missing-field error.
            pluginGeneratedSerialDescriptor.addElement("longUid", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // LongSerializer at index 3 matches the decodeLongElement and encodeLongElement calls
            // for longUid.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, LongSerializer.INSTANCE};
        }

        @Override
        public VkTokenExchangeResultDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            int seen = 0;
            String daToken = null;
            String vkToken = null;
            String uid = null;
            // 0 is only a placeholder; when bit 8 stays clear the constructor ignores it and
            // derives longUid from uid.
            long longUid = 0;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    daToken = input.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    vkToken = input.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    uid = input.decodeStringElement(serialDescriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    // A decoded longUid wins over the uid-derived value, even when the two
                    // disagree.
                    longUid = input.decodeLongElement(serialDescriptor, 3);
                    seen |= 8;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            return new VkTokenExchangeResultDto(seen, daToken, vkToken, uid, longUid);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, VkTokenExchangeResultDto vkTokenExchangeResultDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(vkTokenExchangeResultDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            output.encodeStringElement(serialDescriptor, 0, vkTokenExchangeResultDto.daToken);
            output.encodeStringElement(serialDescriptor, 1, vkTokenExchangeResultDto.vkToken);
            output.encodeStringElement(serialDescriptor, 2, vkTokenExchangeResultDto.uid);
            // longUid is written only when defaults are encoded, it cannot be derived from uid, or it differs from the value derived from uid
            Long derivedUid = StringsKt.toLongOrNull(StringsKt.removePrefix(vkTokenExchangeResultDto.uid, "id"));
            // toLongOrNull keeps a non-numeric uid from throwing here. For uid "id42" and longUid
            // 42 the derived value matches, so the element is skipped unless the encoder asks for
            // defaults; longUid 7 or uid "abc" forces it to be written.
            if (output.shouldEncodeElementDefault(serialDescriptor, 3) || derivedUid == null || vkTokenExchangeResultDto.longUid != derivedUid.longValue()) {
                output.encodeLongElement(serialDescriptor, 3, vkTokenExchangeResultDto.longUid);
            }
            // Closed after the optional element so longUid, when written, stays inside this
            // structure.
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for the untyped interface method; a value of another type fails the cast.
            serialize(encoder, (VkTokenExchangeResultDto) o);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
