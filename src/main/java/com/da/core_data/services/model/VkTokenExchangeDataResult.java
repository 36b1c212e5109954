/*
 * Wraps a single VkTokenExchangeResult under a required "data" element and reads and writes it
 * through the nested $serializer, which hands the inner object to VkTokenExchangeResult's own
 * serializer. Decoding records in a one-bit mask whether "data" appeared, and the constructor
 * refuses the object when it did not. Equality, hashing and toString all come from the wrapped
 * value.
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

public final class VkTokenExchangeDataResult {
    /**
     * Companion.serializer() returns the shared $serializer.INSTANCE.
     */
    public static final Companion Companion = new Companion();

    public final VkTokenExchangeResult data;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Bit 1 of seen marks that data was decoded; input without a data element leaves seen = 0, and
     * 0 & 1 = 0 fails the check. Errors inside the inner object, such as a non-numeric uid,
     * surface while decoding data, before this constructor runs.
     */
    public VkTokenExchangeDataResult(int seen, VkTokenExchangeResult data) {
        if (1 == (seen & 1)) {
            this.data = data;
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
        if (!(o instanceof VkTokenExchangeDataResult)) {
            return false;
        }
        VkTokenExchangeDataResult other = (VkTokenExchangeDataResult) o;
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals, which compares only data.
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return "VkTokenExchangeDataResult(data=" + this.data + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.VkTokenExchangeDataResult", serializer, 1);
            // false marks data as required, so it has no default.
            pluginGeneratedSerialDescriptor.addElement("data", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{VkTokenExchangeResult.$serializer.INSTANCE};
        }

        @Override
        public VkTokenExchangeDataResult deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            int seen = 0;
            Object data = null;
            // Loops until decodeElementIndex returns -1; any index other than 0 is rejected with
            // UnknownFieldException.
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    // A repeated data element is decoded again with the earlier value passed in,
                    // and seen simply stays 1.
                    data = input.decodeSerializableElement(serialDescriptor, 0, VkTokenExchangeResult.$serializer.INSTANCE, data);
                    seen = 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            // The input is closed before the constructor validates the mask.
            input.endStructure(serialDescriptor);
            return new VkTokenExchangeDataResult(seen, (VkTokenExchangeResult) data);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, VkTokenExchangeDataResult vkTokenExchangeDataResult) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(vkTokenExchangeDataResult, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            // data is always written, since it has no default to skip.
            output.encodeSerializableElement(serialDescriptor, 0, VkTokenExchangeResult.$serializer.INSTANCE, vkTokenExchangeDataResult.data);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for the untyped interface method; a value of another type fails the cast.
            serialize(encoder, (VkTokenExchangeDataResult) o);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
