/*
 * Records an event time as a long together with a campaign id string, and maps them to and from a
 * two-element kotlinx.serialization structure keyed event_time and campaign_id. The public
 * constructor rejects a null campaign id. The mask-taking constructor is used by
 * $serializer.deserialize, which reads both elements in any order and sets one bit for each.
 * Encoding writes event_time at index 0 and campaign_id at index 1. Companion.serializer returns
 * the single $serializer created in the static block.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class InstallEventDto {
    public static final Companion Companion = new Companion();
    public final String campaignId;
    public final long eventTime;

    // Used by the serializer; each bit of seenFields marks a decoded property.
    public InstallEventDto(String campaignId, int seenFields, long eventTime) {
        // Mask 3 requires bit 1 (event_time) and bit 2 (campaign_id). For example, a payload with
        // only campaign_id gives 2, and 2 & 3 is not 3.
        if ((seenFields & 3) != 3) {
            // Throws a missing-field exception naming the absent element. The throw null ends the
            // branch, so neither field is assigned.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.eventTime = eventTime;
        this.campaignId = campaignId;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final String toString() {
        return "InstallEventDto(installTime=" + this.eventTime + ", campaignId=" + this.campaignId + ")";
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the two 32-bit halves of the long together. For example, eventTime 2
        // hashes to 2, so this step gives 62, and the campaign id's hash is then added.
        int hashCode = Long.hashCode(this.eventTime) * 31;
        return hashCode + this.campaignId.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstallEventDto)) {
            return false;
        }
        InstallEventDto installEventDto = (InstallEventDto) obj;
        // The event times are compared as longs, and campaignId through Intrinsics.areEqual. Both
        // must match.
        if (this.eventTime != installEventDto.eventTime || !Intrinsics.areEqual(this.campaignId, installEventDto.campaignId)) {
            return false;
        }
        return true;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] childSerializers() {
            // Long first and string second, matching descriptor indices 0 (event_time) and 1
            // (campaign_id).
            return new KSerializer[]{LongSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, InstallEventDto installEventDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(installEventDto, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // The index written here, not the field order, links eventTime to event_time.
            beginStructure.encodeLongElement(descriptor2, 0, installEventDto.eventTime);
            beginStructure.encodeStringElement(descriptor2, 1, installEventDto.campaignId);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (InstallEventDto) obj);
        }

        @Override
        public InstallEventDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            long eventTime = 0L;
            String campaignId = null;
            int seenFields = 0;
            boolean hasMore = true;
            while (hasMore) {
                int index = beginStructure.decodeElementIndex(descriptor2);
                // -1 ends the loop. Index 0 stores the long and sets bit 1, index 1 stores the
                // string and sets bit 2, and anything else throws.
                switch (index) {
                    case -1:
                        hasMore = false;
                        break;
                    case 0:
                        eventTime = beginStructure.decodeLongElement(descriptor2, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        campaignId = beginStructure.decodeStringElement(descriptor2, 1);
                        seenFields |= 2;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(descriptor2);
            // If either element was missing, the mask is below 3 and the constructor throws before
            // assigning anything.
            return new InstallEventDto(campaignId, seenFields, eventTime);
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
            // Two required elements, and the order of the addElement calls below fixes their
            // indices.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.InstallEventDto", serializer, 2);
            pluginGeneratedSerialDescriptor.addElement("event_time", false);
            pluginGeneratedSerialDescriptor.addElement("campaign_id", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    /**
     * The constructor for direct use. It rejects a null campaignId and accepts any long as
     * eventTime.
     */
    public InstallEventDto(String campaignId, long eventTime) {
        Intrinsics.checkNotNullParameter(campaignId, "campaignId");
        this.eventTime = eventTime;
        this.campaignId = campaignId;
    }
}
