/*
 * Wraps a list of platform strings and maps it to a one-element structure named "platforms"
 * through kotlinx.serialization. The list serializer is kept in the static serializers array, so
 * childSerializers, deserialize and serialize all use the same instance at index 0. deserialize
 * records in a one-bit mask whether the element arrived, and the mask-checking constructor refuses
 * to build the object without it. The Companion returns the single $serializer instance.
 */
package com.da.core_data.services;

import com.quatenia.studio.CompositeDecoder;
import com.quatenia.studio.CompositeEncoder;
import com.quatenia.studio.GeneratedSerializer;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.ListSerializer;
import com.quatenia.studio.PluginExceptionsKt;
import com.quatenia.studio.StringSerializer;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ChatStopParams {
    public static final Companion Companion = new Companion();
    // Serializers of the fields, by element index
    public static final KSerializer[] serializers = {new ListSerializer(StringSerializer.INSTANCE, 0)};
    public final List platforms;

    // Used by the serializer; fails when a required field was not read
    public ChatStopParams(int seen, List platforms) {
        // The mask has a single bit. An empty structure leaves seen = 0, which fails the check and
        // reports platforms as missing.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.platforms = platforms;
    }

    /**
     * Stores the reference as given, so equals and hashCode follow the list's own equality.
     */
    public ChatStopParams(List platforms) {
        this.platforms = platforms;
    }

    @Override
    public final String toString() {
        return "ChatStopParams(platforms=" + this.platforms + ")";
    }

    @Override
    public final boolean equals(Object prime) {
        if (this == prime) {
            return true;
        }
        if (!(prime instanceof ChatStopParams)) {
            return false;
        }
        ChatStopParams params = (ChatStopParams) prime;
        if (!Intrinsics.areEqual(this.platforms, params.platforms)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Delegates to the list, so two instances whose lists hold equal strings in the same order
        // hash alike.
        return this.platforms.hashCode();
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
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.ChatStopParams",
                    INSTANCE, 1);
            serialDescriptor.addElement("platforms", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{ChatStopParams.serializers[0]};
        }

        @Override
        public ChatStopParams deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Reads the shared array once; index 0 holds the list-of-strings serializer.
            KSerializer[] fieldSerializers = ChatStopParams.serializers;
            Object platforms = null;
            int shouldContinue = 1;
            int seen = 0;
            while (shouldContinue != 0) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // The list read so far is passed as the old value, leaving it to the list
                    // serializer whether a repeated element replaces or extends it.
                    platforms = input.decodeSerializableElement(descriptor, 0, fieldSerializers[0], platforms);
                    // Plain assignment is enough because only one element exists.
                    seen = 1;
                    continue;
                }
                shouldContinue = 0;
            }
            input.endStructure(descriptor);
            return new ChatStopParams(seen, (List) platforms);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, ChatStopParams value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Uses the same list serializer that deserialize uses, so both directions agree on
            // element 0.
            output.encodeSerializableElement(descriptor, 0, ChatStopParams.serializers[0], value.platforms);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (ChatStopParams) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
