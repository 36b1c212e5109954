package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.Mk;
import com.quatenia.studio.ka;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Event carrying only a platform string under the key platform.
 */
public final class ChatEnabledEventDto {
    public static final Companion Companion = new Companion();
    public final String platform;

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{FG.a};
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
            serialize(encoder, (ChatEnabledEventDto) obj);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.ChatEnabledEventDto", serializer, 1);
            pluginGeneratedSerialDescriptor.m("platform", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public ChatEnabledEventDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            ka compositeDecoder = decoder.a(serialDescriptor);
            boolean hasMore = true;
            int mask = 0;
            String platform = null;
            while (hasMore) {
                // Only index 0 is valid. -1 ends the loop and any other index throws
                // UnknownFieldException. A repeated platform key overwrites the earlier value.
                int index = compositeDecoder.l(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    platform = compositeDecoder.h(serialDescriptor, 0);
                    mask |= 1;
                } else {
                    hasMore = false;
                }
            }
            compositeDecoder.n(serialDescriptor);
            return new ChatEnabledEventDto(mask, platform);
        }

        public void serialize(Encoder encoder, ChatEnabledEventDto chatEnabledEventDto) {
            Fo.p(encoder, "encoder");
            Fo.p(chatEnabledEventDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            AG compositeEncoder = encoder.a(serialDescriptor);
            compositeEncoder.u(serialDescriptor, 0, chatEnabledEventDto.platform);
            compositeEncoder.v(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Bit 0 records that platform arrived. A payload without it gives mask 0 and fails.
     */
    public ChatEnabledEventDto(int seenMask, String platform) {
        // The platform field is required.
        if (1 != (seenMask & 1)) {
            ChainCleaner.S(seenMask, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.platform = platform;
    }

    /**
     * Direct constructor for use in code. It runs Fo.p on platform instead of the mask check.
     */
    public ChatEnabledEventDto(String platform) {
        Fo.p(platform, "platform");
        this.platform = platform;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatEnabledEventDto)) {
            return false;
        }
        return Fo.g(this.platform, ((ChatEnabledEventDto) obj).platform);
    }

    @Override
    public int hashCode() {
        // platform.hashCode() is called directly, so platform must be non-null.
        return this.platform.hashCode();
    }

    @Override
    public String toString() {
        return MiscUtils.appendStrings(new StringBuilder("ChatEnabledEventDto(platform="), this.platform, ")");
    }
}
