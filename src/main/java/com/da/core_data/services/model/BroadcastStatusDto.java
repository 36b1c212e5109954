/*
 * Carries a live flag and a viewer count, with a serializer that maps them to the required keys
 * is_live and viewers. deserialize sets bit 1 for is_live and bit 2 for viewers, then passes the
 * mask to the mask-taking constructor, which rejects input that lacks either key. The no-argument
 * constructor instead yields a value that is not live and has zero viewers, with no check.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.B5;
import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.Fo;
import com.quatenia.studio.Mk;
import com.quatenia.studio.ka;
import com.quatenia.studio.wo;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class BroadcastStatusDto {
    public static final Companion Companion = new Companion();
    public final boolean isLive;
    public final int viewers;

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            // The order must match the descriptor: index 0 is is_live and index 1 is viewers.
            return new KSerializer[]{B5.a, wo.a};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (BroadcastStatusDto) obj);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Both elements are declared in the order that the deserializer's index tests and the
            // serialize calls assume.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.BroadcastStatusDto", serializer, 2);
            pluginGeneratedSerialDescriptor.m("is_live", false);
            pluginGeneratedSerialDescriptor.m("viewers", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public BroadcastStatusDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            ka compositeDecoder = decoder.a(serialDescriptor);
            boolean hasMore = true;
            int viewers = 0;
            boolean isLive = false;
            int mask = 0;
            // Elements are read until -1. Index 0 sets bit 1 and index 1 sets bit 2; any other
            // index throws UnknownFieldException, and a repeated key simply overwrites.
            while (hasMore) {
                int index = compositeDecoder.l(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        viewers = compositeDecoder.u(serialDescriptor, 1);
                        mask |= 2;
                    } else {
                        isLive = compositeDecoder.d(serialDescriptor, 0);
                        mask |= 1;
                    }
                } else {
                    hasMore = false;
                }
            }
            compositeDecoder.n(serialDescriptor);
            // The constructor takes viewers before isLive, the reverse of the element order.
            return new BroadcastStatusDto(mask, viewers, isLive);
        }

        public void serialize(Encoder encoder, BroadcastStatusDto broadcastStatusDto) {
            Fo.p(encoder, "encoder");
            Fo.p(broadcastStatusDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            AG compositeEncoder = encoder.a(serialDescriptor);
            // Both elements are always written, in index order.
            compositeEncoder.d(serialDescriptor, 0, broadcastStatusDto.isLive);
            compositeEncoder.l(1, broadcastStatusDto.viewers, serialDescriptor);
            compositeEncoder.v(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public BroadcastStatusDto(int seenMask, int viewers, boolean isLive) {
        // Both fields are required.
        if (3 != (seenMask & 3)) {
            // For example, input with only is_live gives mask 1, and 1 & 3 = 1 is not 3, so
            // construction stops here.
            ChainCleaner.S(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.isLive = isLive;
        this.viewers = viewers;
    }

    /**
     * Builds a value without the serializer: isLive is false and viewers is 0, with no mask check.
     */
    public BroadcastStatusDto() {
        this.isLive = false;
        this.viewers = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BroadcastStatusDto)) {
            return false;
        }
        BroadcastStatusDto broadcastStatusDto = (BroadcastStatusDto) obj;
        return this.isLive == broadcastStatusDto.isLive && this.viewers == broadcastStatusDto.viewers;
    }

    @Override
    public int hashCode() {
        int i = this.isLive ? 1 : 0;
        // isLive counts as 1 or 0 and is multiplied by 31, then viewers is added. For example,
        // live with 10 viewers gives 31 + 10 = 41.
        return Integer.hashCode(this.viewers) + (i * 31);
    }

    @Override
    public String toString() {
        return "BroadcastStatusDto(isLive=" + this.isLive + ", viewers=" + this.viewers + ")";
    }
}
