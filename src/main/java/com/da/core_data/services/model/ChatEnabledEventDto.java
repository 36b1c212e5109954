/*
 * Wraps a single platform string that is serialized as one required key, also named platform.
 * Objects come either from the serializer or from the one-argument constructor used in code. The
 * serializer's deserialize sets bit 1 when the key is read and passes that mask to the mask-taking
 * constructor; the one-argument constructor checks platform for null instead. equals, hashCode and
 * toString depend only on platform.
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

public final class ChatEnabledEventDto {
    public static final Companion Companion = new Companion();
    public final String platform;

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            // This is the single entry for element 0, and it is a plain string serializer with no
            // nullable wrapper.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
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
            // One element, platform, at index 0, marked not optional, so the key must be present
            // for decoding to succeed.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.ChatEnabledEventDto", serializer, 1);
            pluginGeneratedSerialDescriptor.addElement("platform", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public ChatEnabledEventDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            boolean hasMore = true;
            int mask = 0;
            String platform = null;
            // Elements are read until -1. Index 0 sets bit 1, a repeated key overwrites, and any
            // other index throws UnknownFieldException.
            while (hasMore) {
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    platform = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                    mask |= 1;
                } else {
                    hasMore = false;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // If the key never appeared, platform is still null and mask is 0, and the constructor
            // throws before storing it.
            return new ChatEnabledEventDto(mask, platform);
        }

        public void serialize(Encoder encoder, ChatEnabledEventDto chatEnabledEventDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(chatEnabledEventDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            compositeEncoder.encodeStringElement(serialDescriptor, 0, chatEnabledEventDto.platform);
            compositeEncoder.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public ChatEnabledEventDto(int seenMask, String platform) {
        // The platform field is required.
        if (1 != (seenMask & 1)) {
            // With mask 0, 0 & 1 = 0, which is not 1, so throwMissingFieldException throws and the
            // throw null is never reached.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.platform = platform;
    }

    /**
     * Direct constructor for use in code. It runs checkNotNullParameter on platform instead of the mask check.
     */
    public ChatEnabledEventDto(String platform) {
        Intrinsics.checkNotNullParameter(platform, "platform");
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
        // Equality depends on platform alone, the same single field that hashCode uses.
        return Intrinsics.areEqual(this.platform, ((ChatEnabledEventDto) obj).platform);
    }

    @Override
    public int hashCode() {
        // platform is dereferenced directly. The mask constructor stores only a string that was
        // actually decoded, and the direct constructor rejects null through checkNotNullParameter.
        return this.platform.hashCode();
    }

    @Override
    public String toString() {
        // The prefix holds the class name and field label. The platform value and the closing
        // parenthesis are handed to the shared helper.
        return MiscUtils.appendStrings(new StringBuilder("ChatEnabledEventDto(platform="), this.platform, ")");
    }
}
