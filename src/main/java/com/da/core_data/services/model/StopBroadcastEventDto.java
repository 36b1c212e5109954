package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.Mk;
import com.quatenia.studio.cd;
import com.quatenia.studio.ka;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Payload carrying only the stream id of the broadcast being stopped. equals and hashCode are not
 * overridden, so two instances with the same id are not equal.
 */
public final class StopBroadcastEventDto {

    public static final Companion Companion = new Companion();

    public final String streamId;

    // Used by the serializer; the stream id is required.
    public StopBroadcastEventDto(int mask, String streamId) {
        // Bit 0 stands for stream_id. A body without it leaves mask at 0 and fails. If cd.S
        // returns, throw null stops construction.
        if (1 != (mask & 1)) {
            cd.S(mask, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.streamId = streamId;
    }

    /**
     * Constructor for callers. It has no mask check and passes the id to Fo.p first.
     */
    public StopBroadcastEventDto(String streamId) {
        Fo.p(streamId, "streamId");
        this.streamId = streamId;
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }


        public final StopBroadcastEventDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            ka beginStructure = decoder.a(descriptor);
            String streamId = null;
            int mask = 0;
            boolean decoding = true;
            while (decoding) {
                int decodeElementIndex = beginStructure.l(descriptor);
                // Index -1 ends the loop. Any other index except 0 throws, and a repeated
                // stream_id overwrites the earlier one.
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else {
                    if (decodeElementIndex != 0) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    streamId = beginStructure.h(descriptor, 0);
                    mask |= 1;
                }
            }
            beginStructure.n(descriptor);
            return new StopBroadcastEventDto(mask, streamId);
        }

        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        public final KSerializer[] childSerializers() {
            return new KSerializer[]{FG.a};
        }

        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (StopBroadcastEventDto) value);
        }

        public final void serialize(Encoder encoder, StopBroadcastEventDto value) {
            Fo.p(encoder, "encoder");
            Fo.p(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            AG beginStructure = encoder.a(descriptor);
            beginStructure.u(descriptor, 0, value.streamId);
            beginStructure.v(descriptor);
        }

        private $serializer() {
        }

        static {
            // The descriptor is built around the same object that is stored in INSTANCE.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StopBroadcastEventDto", serializer, 1);
            pluginGeneratedSerialDescriptor.addElement("stream_id", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
