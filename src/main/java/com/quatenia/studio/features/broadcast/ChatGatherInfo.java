/*
 * A value type holding one required list of strings, platforms, together with its kotlinx
 * serialization serializer. Decoding reads element indexes until the decoder reports the end and
 * marks each decoded field in a bitmask. It passes the mask to the constructor, which throws a
 * missing-field error when bit 0 is clear. Encoding always writes the single element, and equality
 * and hash code depend on the list alone.
 */
package com.quatenia.studio.features.broadcast;

import com.quatenia.studio.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ChatGatherInfo {

    public static final Companion Companion = new Companion();

    /**
     * The list-of-strings serializer for element 0. childSerializers, deserialize and serialize
     * all read this same slot, so its index must match the element index in the descriptor.
     */
    public static final KSerializer[] serializers = { (KSerializer)(new ArrayListSerializer(BuiltinSerializersKt.serializer(kotlin.jvm.internal.StringCompanionObject.INSTANCE))) };

    public final List<String> platforms;

    /**
     * seen is the decoded-field bitmask, with bit 0 standing for platforms. Example: seen 1 gives
     * 1 & 1 = 1 and the object is built; seen 0 gives 0, so the missing-field exception is thrown
     * with the descriptor.
     */
    public ChatGatherInfo(int seen, List<String> platforms) {
        // "platforms" is a required field
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.platforms = platforms;
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatGatherInfo)) {
            return false;
        }
        ChatGatherInfo other = (ChatGatherInfo) obj;
        return Intrinsics.areEqual(this.platforms, other.platforms);
    }

    @Override
    public int hashCode() {
        return this.platforms.hashCode();
    }

    @Override
    public String toString() {
        return "ChatGatherInfo(platforms=" + this.platforms + ")";
    }

    /**
     * Singleton serializer whose descriptor is built once, in the static block, with one element.
     */
    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE = new $serializer();

        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {}


        @Override
        public KSerializer[] childSerializers() {
            KSerializer[] serializers = new KSerializer[] {
                    ChatGatherInfo.serializers[0]
            };

            return serializers;
        }

        @Override // kotlinx.serialization.KSerializer
        public ChatGatherInfo deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            SerialDescriptor descriptor = getDescriptor();

            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);

            // Bit i is set once element i has been read, and the constructor then checks bit 0.
            int decodedFieldsBitMask = 0;
            Object platforms = null;

            boolean shouldDecodeNextField = true;

            while (shouldDecodeNextField) {
                // -1 ends the loop and 0 reads platforms. Every other index ends decoding with
                // UnknownFieldException.
                int decodedFieldIndex = compositeDecoder.decodeElementIndex(descriptor);

                switch (decodedFieldIndex) {
                    case -1:
                        shouldDecodeNextField = false;
                        break;

                    case  0:
                        // The value read so far is passed back as the previous value, which
                        // matters only if index 0 is returned more than once.
                        platforms = compositeDecoder.decodeSerializableElement(
                                descriptor,
                                0,
                                serializers[0],
                                platforms
                        );

                        decodedFieldsBitMask |= 1;

                        break;

                    default:
                        throw new UnknownFieldException(decodedFieldIndex);
                }
            }

            // endStructure closes what beginStructure opened, and it runs only after the loop has
            // seen -1.
            compositeDecoder.endStructure(descriptor);

            return new ChatGatherInfo(decodedFieldsBitMask, (List)platforms);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, Object value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");

            SerialDescriptor descriptor = getDescriptor();

            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);

            compositeEncoder.encodeSerializableElement(
                    descriptor,
                    0,
                    ChatGatherInfo.serializers[0],
                    ((ChatGatherInfo)value).platforms
            );

            compositeEncoder.endStructure(descriptor);
        }

        @Override // kotlinx.serialization.internal.GeneratedSerializer
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =

                    new PluginGeneratedSerialDescriptor(
                            "com.quatenia.studio.features.broadcast.ChatGatherInfo",
                            INSTANCE,
                            1
                    );

            // false marks platforms as not optional, which is why the constructor treats a clear
            // bit 0 as an error.
            pluginGeneratedSerialDescriptor.addElement("platforms", false);

            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
