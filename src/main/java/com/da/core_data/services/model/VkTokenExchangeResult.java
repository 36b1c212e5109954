/*
 * Holds a token pair and a user id received under the wire names da_token, vk_token and uid, and
 * reads and writes them through the nested $serializer. Decoding collects the three strings and a
 * three-bit presence mask; the constructor then demands all three bits and checks that uid is
 * numeric once an optional "id" prefix is removed. Encoding writes the three strings in index
 * order without running that check. Equality and hashing cover all three strings.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class VkTokenExchangeResult {
    /**
     * Companion.serializer() returns the shared $serializer.INSTANCE.
     */
    public static final Companion Companion = new Companion();

    public final String daToken;

    public final String vkToken;

    public final String uid;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * daToken comes before seen in this parameter list, unlike the sibling classes, so callers
     * must keep this order. Bits 1, 2 and 4 of seen mark daToken, vkToken and uid, and all three
     * must be set.
     */
    public VkTokenExchangeResult(String daToken, int seen, String vkToken, String uid) {
        if (7 == (seen & 7)) {
            this.daToken = daToken;
            this.vkToken = vkToken;
            this.uid = uid;
            // the uid must be numeric once its "id" prefix is stripped
            Long.parseLong(StringsKt.removePrefix(uid, "id"));
            // Reaching this return means uid parsed: "id123" and "123" both give 123, while
            // "idabc" makes parseLong throw NumberFormatException out of the constructor, so
            // deserialize fails as well.
            return;
        }
        PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
        // throwMissingFieldException always throws; this throw only satisfies Java's
        // definite-assignment rules for the final fields.
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VkTokenExchangeResult)) {
            return false;
        }
        VkTokenExchangeResult other = (VkTokenExchangeResult) o;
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
        // Chains daToken, vkToken and uid with factor 31, the same three fields equals compares.
        return this.uid.hashCode() + MiscUtils.hashStringMix(this.daToken.hashCode() * 31, 31, this.vkToken);
    }

    @Override
    public final String toString() {
        return MiscUtils.appendStrings(new StringBuilder("VkTokenExchangeResult(daToken=").append(this.daToken).append(", vkToken=").append(this.vkToken)
                .append(", uid="), this.uid, ")");
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.VkTokenExchangeResult", serializer, 3);
            // Wire names are snake case while the Java fields are camel case; only the element
            // index ties each pair together.
            pluginGeneratedSerialDescriptor.addElement("da_token", false);
            pluginGeneratedSerialDescriptor.addElement("vk_token", false);
            pluginGeneratedSerialDescriptor.addElement("uid", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One StringSerializer serves all three elements, in descriptor index order.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public VkTokenExchangeResult deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            int seen = 0;
            String daToken = null;
            String vkToken = null;
            String uid = null;
            while (reading) {
                // Elements may arrive in any order; -1 ends the loop and an unknown index throws
                // UnknownFieldException.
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
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDescriptor);
            // All arguments except seen are Strings, so a swapped order here would still compile;
            // it must follow the constructor's daToken, seen, vkToken, uid order.
            return new VkTokenExchangeResult(daToken, seen, vkToken, uid);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, VkTokenExchangeResult vkTokenExchangeResult) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(vkTokenExchangeResult, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // Values are written as stored; the uid check runs only during construction.
            output.encodeStringElement(serialDescriptor, 0, vkTokenExchangeResult.daToken);
            output.encodeStringElement(serialDescriptor, 1, vkTokenExchangeResult.vkToken);
            output.encodeStringElement(serialDescriptor, 2, vkTokenExchangeResult.uid);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for the untyped interface method; a value of another type fails the cast.
            serialize(encoder, (VkTokenExchangeResult) o);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
