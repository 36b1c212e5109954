/*
 * Carries a view count, stored as a string rather than a number, and serializes it as a
 * one-element structure. The nested $serializer decodes the element into a bit mask and passes it
 * to the constructor, which throws unless the element was present. serialize writes the same
 * string at index 0. Equality and hashing compare only the view count text.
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

public final class YoutubeStatistics {

    /**
     * Kept exactly as decoded, with no numeric parsing here, so a value like "12345" stays a
     * string and equality compares the text.
     */
    public final String viewCount;

    /**
     * seen bit 1 records viewCount; any mask without it, for example 0, triggers the missing-field
     * exception using this class's descriptor.
     */
    public YoutubeStatistics(int seen, String viewCount) {
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            // Never reached; it only ends the branch for Java's definite-assignment check on the
            // final field.
            throw null;
        }
        this.viewCount = viewCount;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YoutubeStatistics)) {
            return false;
        }
        YoutubeStatistics statistics = (YoutubeStatistics) o;
        if (!Intrinsics.areEqual(viewCount, statistics.viewCount)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A null viewCount would throw NullPointerException here; the decoding path supplies the
        // string returned by decodeStringElement.
        return viewCount.hashCode();
    }

    public final String toString() {
        return MiscUtils.appendStrings(new StringBuilder("YoutubeStatistics(viewCount="), viewCount, ")");
    }

    public static final class $serializer implements GeneratedSerializer {
        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // One required element named viewCount, at index 0, which is the index both
            // deserialize and serialize use.
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.YoutubeStatistics", INSTANCE, 1);
            descriptor1.addElement("viewCount", false);
            descriptor = descriptor1;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public YoutubeStatistics deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String viewCount = null;
            int index;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                index = compositeDecoder.decodeElementIndex(descriptor);
                // -1 ends reading; index 0 is the only accepted element, and anything else throws
                // UnknownFieldException.
                if (index != -1) {
                    if (index == 0) {
                        viewCount = compositeDecoder.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                } else {
                    reading = false;
                }
            }
            compositeDecoder.endStructure(descriptor);
            // If viewCount never appeared, seen is 0 and the constructor throws before storing
            // null.
            return new YoutubeStatistics(seen, viewCount);
        }

        public void serialize(Encoder encoder, YoutubeStatistics value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            compositeEncoder.encodeStringElement(descriptor, 0, value.viewCount);
            compositeEncoder.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (YoutubeStatistics) value);
        }
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final Companion Companion = new Companion();
}
