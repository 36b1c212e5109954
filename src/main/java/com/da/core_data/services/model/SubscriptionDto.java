/*
 * Carries a single required streamer object and serializes it through the nested serializer
 * singleton, which hands the nested object to StreamerDto's serializer. Decoding collects the one
 * element into a local, sets bit 1 of a seen mask, and passes both to the constructor. The
 * constructor throws a missing-field exception unless that bit is set. Equality, hashing and the
 * string form depend on the streamer alone.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class SubscriptionDto {

    public static final Companion Companion = new Companion();

    /**
     * Required nested object, read and written only through StreamerDto's serializer.
     */
    public final StreamerDto streamer;

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // Element count 1, so the single addElement call gives streamer index 0.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.SubscriptionDto", $serializer, 1);
            pluginGeneratedSerialDescriptor.addElement("streamer", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            // The one child serializer is StreamerDto's singleton, at index 0 to match the
            // descriptor.
            return new KSerializer[]{StreamerDto.$serializer.INSTANCE};
        }

        @Override
        public final SubscriptionDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            boolean decoding = true;
            int i = 0;
            Object streamer = null;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // -1 means no more elements and stops the loop.
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    // The earlier value is passed back if the key repeats, and the bit OR leaves
                    // the mask unchanged.
                    streamer = beginStructure.decodeSerializableElement(serialDescriptor, 0, StreamerDto.$serializer.INSTANCE, streamer);
                    i |= 1;
                } else {
                    // Any index other than 0 aborts with UnknownFieldException.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // The cast is to StreamerDto, which holds whatever the streamer serializer returned,
            // or null when the key never appeared. The constructor rejects the latter case.
            return new SubscriptionDto(i, (StreamerDto) streamer);
        }

        public final void serialize(Encoder encoder, SubscriptionDto subscriptionDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(subscriptionDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // The streamer is written with no default-skipping check because the element is
            // required.
            beginStructure.encodeSerializableElement(serialDescriptor, 0, StreamerDto.$serializer.INSTANCE, subscriptionDto.streamer);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (SubscriptionDto) obj);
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
     * i must have bit 1 set. An input object without a streamer key, such as an empty object,
     * leaves i = 0, and 0 & 1 = 0, so the constructor throws here.
     */
    public SubscriptionDto(int i, StreamerDto streamerDto) {
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.streamer = streamerDto;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionDto)) {
            return false;
        }
        return Intrinsics.areEqual(this.streamer, ((SubscriptionDto) obj).streamer);
    }

    @Override
    public final int hashCode() {
        // The hash is just the streamer's hash, consistent with equals comparing only that field.
        return this.streamer.hashCode();
    }

    @Override
    public final String toString() {
        return "SubscriptionDto(streamer=" + this.streamer + ")";
    }
}
