/*
 * Wraps one long timestamp, installTime, that travels under the serial name event_time, together
 * with its kotlinx.serialization serializer. Deserialization reads the single element, records it
 * in a one-bit seen-mask and passes the mask to the checking constructor. The plain constructor
 * builds a value directly for encoding. Companion.serializer returns the shared serializer, and
 * equals and hashCode depend only on installTime.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class LaunchEventDto {
    public static final Companion Companion = new Companion();
    public final long installTime;

    /**
     * Used by deserialize, and seen must have bit 1 set. Example: input with no event_time key
     * gives seen = 0, and 0 & 1 = 0, so the missing-field exception is thrown and installTime is
     * never assigned.
     */
    public LaunchEventDto(int seen, long installTime) {
        // The single element is required; a missing one is reported from the seen-mask.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.installTime = installTime;
    }

    /**
     * Builds an instance with no mask check, for values created in code and then encoded.
     */
    public LaunchEventDto(long installTime) {
        this.installTime = installTime;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // Index 0 is bound to the wire name event_time here, although the field is named
            // installTime. serialize and deserialize refer to the element only by that index.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.LaunchEventDto", INSTANCE, 1);
            pluginGeneratedSerialDescriptor.addElement("event_time", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{LongSerializer.INSTANCE};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, LaunchEventDto launchEventDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(launchEventDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeLongElement(serialDesc, 0, launchEventDto.installTime);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (LaunchEventDto) value);
        }

        @Override
        public LaunchEventDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // Holds 0 until the element is read. Because 0 is also a valid timestamp value, only
            // the mask tells the constructor whether the element arrived.
            long eventTime = 0;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    eventTime = input.decodeLongElement(serialDesc, 0);
                    // Plain assignment is enough with a single bit. A repeated event_time key just
                    // overwrites eventTime.
                    seen = 1;
                } else {
                    // Any index other than 0 ends decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            return new LaunchEventDto(seen, eventTime);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof LaunchEventDto) && this.installTime == ((LaunchEventDto) obj).installTime;
    }

    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, which matches equals comparing
        // only installTime.
        return Long.hashCode(this.installTime);
    }

    public final String toString() {
        // This text labels the field installTime, while the wire name is event_time.
        StringBuilder builder = new StringBuilder("LaunchEventDto(installTime=");
        builder.append(this.installTime);
        builder.append(")");
        return builder.toString();
    }
}
