/*
 * Holds one required duration string and reads and writes it through the nested $serializer, which
 * VideoInfoDto's serializer calls for its contentDetails element. Decoding records whether
 * duration appeared, and the constructor rejects the object without it. Equality, hashing and
 * toString all derive from duration alone.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class YoutubeContentDetails {
    /**
     * Companion.serializer() returns the shared $serializer.INSTANCE.
     */
    public static final Companion Companion = new Companion();

    public final String duration;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Bit 1 of seen marks duration; input without it leaves seen at 0, and 0 & 1 = 0 makes
     * construction fail through throwMissingFieldException.
     */
    public YoutubeContentDetails(int seen, String duration) {
        if (1 == (seen & 1)) {
            this.duration = duration;
        } else {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; this throw keeps the final field
            // definitely assigned in Java's view.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YoutubeContentDetails)) {
            return false;
        }
        YoutubeContentDetails other = (YoutubeContentDetails) o;
        if (!Intrinsics.areEqual(this.duration, other.duration)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal durations give equal hashes, matching equals; VideoInfoDto's hashCode also reads
        // duration directly.
        return this.duration.hashCode();
    }

    @Override
    public final String toString() {
        return MiscUtils.appendStrings(new StringBuilder("YoutubeContentDetails(duration="), this.duration, ")");
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.YoutubeContentDetails", serializer, 1);
            // false marks duration as required, so the descriptor has no default for it.
            pluginGeneratedSerialDescriptor.addElement("duration", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public YoutubeContentDetails deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            int seen = 0;
            String duration = null;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                // -1 ends the loop; any index other than 0 throws UnknownFieldException.
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    duration = input.decodeStringElement(serialDescriptor, 0);
                    // Assigning 1 instead of OR-ing works because there is only one element; a
                    // repeated duration overwrites the earlier string.
                    seen = 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            // The input is closed before the constructor checks the mask.
            input.endStructure(serialDescriptor);
            return new YoutubeContentDetails(seen, duration);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, YoutubeContentDetails youtubeContentDetails) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(youtubeContentDetails, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // duration is always written, since it has no default to skip.
            output.encodeStringElement(serialDescriptor, 0, youtubeContentDetails.duration);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for the untyped interface method; a value of another type fails the cast.
            serialize(encoder, (YoutubeContentDetails) o);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
