/*
 * Holds a single stream id string and converts it through kotlinx.serialization under the key
 * stream_id. Callers use the one-argument constructor. Decoding goes through the mask constructor,
 * which requires bit 0. The class declares no equals, hashCode or toString, so instances compare
 * by identity as Object does. The nested $serializer sets INSTANCE and builds its descriptor in
 * one static block.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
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

public final class StopBroadcastEventDto {

    public static final Companion Companion = new Companion();

    /**
     * Set by either constructor. The caller path passes it to checkNotNullParameter first.
     */
    public final String streamId;

    // Used by the serializer; the stream id is required.
    public StopBroadcastEventDto(int mask, String streamId) {
        // Bit 0 stands for stream_id. A body without it leaves mask at 0 and fails. If throwMissingFieldException
        // returns, throw null stops construction.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.streamId = streamId;
    }

    /**
     * Constructor for callers. It has no mask check and passes the id to checkNotNullParameter first.
     */
    public StopBroadcastEventDto(String streamId) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        this.streamId = streamId;
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        /**
         * Assigned in the static block, together with the descriptor.
         */
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }


        public final StopBroadcastEventDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            String streamId = null;
            int mask = 0;
            boolean decoding = true;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                // -1 ends the loop. Any index other than 0 aborts. A repeated stream_id overwrites
                // the earlier value.
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else {
                    if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    streamId = beginStructure.decodeStringElement(descriptor, 0);
                    mask |= 1;
                }
            }
            beginStructure.endStructure(descriptor);
            // If no stream_id was read, mask is 0 and this constructor throws.
            return new StopBroadcastEventDto(mask, streamId);
        }

        public final KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        public final KSerializer[] childSerializers() {
            // One entry, for element index 0.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface. A value of another type raises ClassCastException.
            serialize(encoder, (StopBroadcastEventDto) value);
        }

        public final void serialize(Encoder encoder, StopBroadcastEventDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            // The one element is always written, so the output passes the decoder's check.
            beginStructure.encodeStringElement(descriptor, 0, value.streamId);
            beginStructure.endStructure(descriptor);
        }

        private $serializer() {
        }

        static {
            // INSTANCE is set before the descriptor is built, because the descriptor constructor
            // takes the serializer as an argument.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StopBroadcastEventDto", serializer, 1);
            pluginGeneratedSerialDescriptor.addElement("stream_id", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
