/*
 * Carries three string identifiers, flowId, flowType and eventType, and maps them to and from a
 * kotlinx.serialization structure keyed flow_id, flow_type and event_type. $serializer.deserialize
 * gathers the elements in whatever order the decoder yields them and marks each in a bit mask. The
 * serialization constructor refuses to build an object unless all three bits are set. Encoding
 * writes the three strings at indices 0 to 2, and Companion.serializer hands out the single
 * $serializer instance created in its static block.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.CompositeEncoder;
import com.quatenia.studio.CompositeDecoder;
import com.quatenia.studio.GeneratedSerializer;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class FlowDto {
    public static final Companion Companion = new Companion();
    public final String eventType;
    public final String flowId;
    public final String flowType;

    // Used by the serializer; each bit of seenFields marks a decoded property.
    public FlowDto(String flowId, int seenFields, String flowType, String eventType) {
        // Mask 7 covers bits 1 (flowId), 2 (flowType) and 4 (eventType). For example, a payload
        // missing event_type leaves 3, and 3 & 7 is not 7.
        if ((seenFields & 7) != 7) {
            // ChainCleaner.throwMissingFields receives the actual mask, the required mask and the
            // descriptor. The throw null after it ensures the branch can never reach the field
            // assignments.
            ChainCleaner.throwMissingFields(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.flowId = flowId;
        this.flowType = flowType;
        this.eventType = eventType;
    }

    @Override
    public final String toString() {
        return "FlowDto(flowId=" + this.flowId + ", flowType=" + this.flowType + ", eventType=" + this.eventType + ")";
    }

    @Override
    public final int hashCode() {
        // Mixes the three same strings that equals compares, starting from flowId's hash times 31
        // and adding eventType's hash last.
        return this.eventType.hashCode() + MiscUtils.hashStringMix(this.flowId.hashCode() * 31, 31, this.flowType);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlowDto)) {
            return false;
        }
        FlowDto flowDto = (FlowDto) obj;
        // A mismatch in any one of the three strings makes the objects unequal.
        if (!Intrinsics.areEqual(this.flowId, flowDto.flowId) || !Intrinsics.areEqual(this.flowType, flowDto.flowType) || !Intrinsics.areEqual(this.eventType, flowDto.eventType)) {
            return false;
        }
        return true;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One StringSerializer instance serves all three elements, in descriptor order.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, FlowDto flowDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(flowDto, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // The indices 0, 1 and 2 here must match both the descriptor order and the cases in
            // deserialize.
            beginStructure.encodeStringElement(descriptor2, 0, flowDto.flowId);
            beginStructure.encodeStringElement(descriptor2, 1, flowDto.flowType);
            beginStructure.encodeStringElement(descriptor2, 2, flowDto.eventType);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (FlowDto) obj);
        }

        @Override
        public FlowDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            String flowId = null;
            String flowType = null;
            String eventType = null;
            int seenFields = 0;
            boolean hasMore = true;
            while (hasMore) {
                int index = beginStructure.decodeElementIndex(descriptor2);
                // -1 means no more elements. Indices 0 to 2 each store their string and set bit 1,
                // 2 or 4, and anything else is rejected.
                switch (index) {
                    case -1:
                        hasMore = false;
                        break;
                    case 0:
                        flowId = beginStructure.decodeStringElement(descriptor2, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        flowType = beginStructure.decodeStringElement(descriptor2, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        eventType = beginStructure.decodeStringElement(descriptor2, 2);
                        seenFields |= 4;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(descriptor2);
            // Passes the arguments in the constructor's own order, with the mask second.
            return new FlowDto(flowId, seenFields, flowType, eventType);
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
            // Three elements, all named in snake case and all required, so the mask check in the
            // constructor must look for exactly three bits.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.FlowDto", serializer, 3);
            pluginGeneratedSerialDescriptor.addElement("flow_id", false);
            pluginGeneratedSerialDescriptor.addElement("flow_type", false);
            pluginGeneratedSerialDescriptor.addElement("event_type", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
