/*
 * Holds a required platform string and an optional broadcast id, and converts them to and from a
 * two-element structure through kotlinx.serialization. The nested $serializer builds its
 * descriptor once, in a static block. deserialize reads elements in whatever order the decoder
 * yields them and records each one it sees as a bit in a mask. It passes that mask to the
 * three-argument constructor, which refuses to build the object unless both bits are set.
 * serialize writes both elements in index order, and Companion.serializer hands out the single
 * shared serializer instance.
 */
package com.da.core_data.services;

import com.quatenia.studio.BuiltinSerializers;
import com.quatenia.studio.CompositeDecoder;
import com.quatenia.studio.CompositeEncoder;
import com.quatenia.studio.GeneratedSerializer;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.PluginExceptionsKt;
import com.quatenia.studio.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ChatMobileGatherParams {
    public static final Companion Companion = new Companion();
    /**
     * Written and read under the serial name "platform", not the field name.
     */
    public final String platforms;
    public final String broadcastId;

    // Used by the serializer; fails when a required field was not read
    public ChatMobileGatherParams(int seen, String platforms, String broadcastId) {
        // Bit 0 stands for platform and bit 1 for broadcast_id, so 3 means both were read. For
        // example, seen = 1 (only platform arrived) gives 1 & 3 = 1, which fails and reports the
        // missing element.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            // Ends this branch so the final fields are never assigned after a failed mask check;
            // if the call above returned normally, throwing null would raise a
            // NullPointerException.
            throw null;
        }
        this.platforms = platforms;
        this.broadcastId = broadcastId;
    }

    /**
     * Only platforms is checked; broadcastId may be null, which matches the nullable serializer
     * used for element 1.
     */
    public ChatMobileGatherParams(String platforms, String broadcastId) {
        Intrinsics.checkNotNullParameter(platforms, "platforms");
        this.platforms = platforms;
        this.broadcastId = broadcastId;
    }

    @Override
    public final String toString() {
        return "ChatMobileGatherParams(platforms=" + this.platforms + ", broadcastId=" + this.broadcastId + ")";
    }

    @Override
    public final boolean equals(Object prime) {
        if (this == prime) {
            return true;
        }
        if (!(prime instanceof ChatMobileGatherParams)) {
            return false;
        }
        ChatMobileGatherParams params = (ChatMobileGatherParams) prime;
        if (!Intrinsics.areEqual(this.platforms, params.platforms)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.broadcastId, params.broadcastId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The result is 31 times the hash of platforms plus the hash of broadcastId, with null
        // counting as 0. For example, with broadcastId null the result is platforms.hashCode() *
        // 31.
        int result = this.platforms.hashCode() * 31;
        String broadcastId = this.broadcastId;
        return result + (broadcastId == null ? 0 : broadcastId.hashCode());
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The 2 is the element count. Element indices 0 and 1 follow the order of the
            // addElement calls and must stay in step with the index branches in deserialize and
            // serialize. Passing false marks each element as not optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.ChatMobileGatherParams",
                    INSTANCE, 2);
            serialDescriptor.addElement("platform", false);
            serialDescriptor.addElement("broadcast_id", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Index 0 is a plain string; index 1 wraps the same string serializer so that it also
            // accepts null.
            return new KSerializer[]{stringSerializer, BuiltinSerializers.getNullable(stringSerializer)};
        }

        @Override
        public ChatMobileGatherParams deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String platforms = null;
            int shouldContinue = 1;
            int seen = 0;
            Object broadcastId = null;
            while (shouldContinue != 0) {
                // An index of -1 ends the loop. Any index other than 0 or 1 is rejected with
                // UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        // The earlier value is passed back in, so a repeated broadcast_id element
                        // is handed to the string serializer together with what was read before.
                        broadcastId = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, broadcastId);
                        seen |= 2;
                        continue;
                    }
                    platforms = input.decodeStringElement(descriptor, 0);
                    // Bits are ORed in, so a repeated platform element leaves the mask unchanged,
                    // and the later string overwrites the earlier one.
                    seen |= 1;
                    continue;
                }
                shouldContinue = 0;
            }
            // The structure is closed before the mask check in the constructor, so a missing field
            // is reported only after the whole input has been read.
            input.endStructure(descriptor);
            return new ChatMobileGatherParams(seen, platforms, (String) broadcastId);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, ChatMobileGatherParams value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.platforms);
            // A null broadcastId still goes through the nullable element call, which leaves it to
            // the format how null is written.
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.broadcastId);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridge for the untyped interface method; an argument of any other type fails the
            // cast with ClassCastException.
            serialize(encoder, (ChatMobileGatherParams) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
