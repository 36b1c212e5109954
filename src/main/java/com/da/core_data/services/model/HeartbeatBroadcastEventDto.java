/*
 * Wraps a single stream id string and maps it to and from a one-element kotlinx.serialization
 * structure keyed stream_id. Callers build it through the public constructor, which rejects a null
 * id. Decoding goes through $serializer.deserialize and the mask-checking constructor, which
 * throws when stream_id is absent. Companion.serializer returns the shared $serializer, whose
 * descriptor is built once in its static block and used by both directions.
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

public final class HeartbeatBroadcastEventDto {
    public static final Companion Companion = new Companion();
    public final String streamId;

    // Used by the serializer; bit 0 of seenFields marks the decoded stream id.
    public HeartbeatBroadcastEventDto(int seenFields, String streamId) {
        // Only bit 1 matters here. A mask of 0 means stream_id never arrived, so the else branch
        // throws.
        if ((seenFields & 1) == 1) {
            this.streamId = streamId;
        } else {
            // The required mask passed is 1, the single element. The throw null ends the branch so
            // streamId is never assigned there.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * The constructor for direct use. It rejects a null streamId up front rather than leaving that
     * to serialization.
     */
    public HeartbeatBroadcastEventDto(String streamId) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        this.streamId = streamId;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] childSerializers() {
            // A single StringSerializer for element 0, stream_id.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, HeartbeatBroadcastEventDto heartbeatBroadcastEventDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(heartbeatBroadcastEventDto, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // Writes the id at index 0, the only element.
            beginStructure.encodeStringElement(descriptor2, 0, heartbeatBroadcastEventDto.streamId);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (HeartbeatBroadcastEventDto) obj);
        }

        @Override
        public HeartbeatBroadcastEventDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            String streamId = null;
            int seenFields = 0;
            boolean hasMore = true;
            while (hasMore) {
                int index = beginStructure.decodeElementIndex(descriptor2);
                switch (index) {
                    case -1:
                        hasMore = false;
                        break;
                    case 0:
                        streamId = beginStructure.decodeStringElement(descriptor2, 0);
                        // Plain assignment rather than OR is enough, because 1 is the only bit. A
                        // repeated stream_id element simply overwrites streamId and keeps the mask
                        // at 1.
                        seenFields = 1;
                        break;
                    // Any index other than -1 or 0 does not exist in this one-element descriptor.
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(descriptor2);
            // If stream_id was never decoded, streamId is still null and seenFields is 0, and the
            // constructor then throws.
            return new HeartbeatBroadcastEventDto(seenFields, streamId);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.HeartbeatBroadcastEventDto", serializer, 1);
            // Marked as required, matching the constructor's check for bit 1.
            pluginGeneratedSerialDescriptor.addElement("stream_id", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
