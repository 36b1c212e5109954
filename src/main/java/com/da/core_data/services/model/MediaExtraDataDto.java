/*
 * Holds one int, video_min_views, that MediaDto nests as its additional_data element, along with
 * the kotlinx.serialization serializer that reads and writes it. Deserialize loops until the
 * decoder reports the end, records the single element in a one-bit seen-mask and passes that mask
 * to the constructor, which throws unless the element was present. Equality and hashing depend on
 * videoMinViews alone. MediaDto.hashCode relies on this when it hashes the value directly instead
 * of calling hashCode here.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class MediaExtraDataDto {
    public static final Companion Companion = new Companion();
    /**
     * The only state, so it alone decides equality. MediaDto.hashCode reads it directly.
     */
    public final int videoMinViews;

    /**
     * This is the only constructor, so code building an instance directly must pass seen with bit
     * 1 set, for example seen = 1; seen = 0 throws.
     */
    public MediaExtraDataDto(int seen, int videoMinViews) {
        // The single element is required; a missing one is reported from the seen-mask.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.videoMinViews = videoMinViews;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // A single element at index 0, which serialize, deserialize and childSerializers all
            // address by that index.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.MediaExtraDataDto", INSTANCE, 1);
            pluginGeneratedSerialDescriptor.addElement("video_min_views", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, MediaExtraDataDto mediaExtraDataDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(mediaExtraDataDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeIntElement(serialDesc, 0, mediaExtraDataDto.videoMinViews);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (MediaExtraDataDto) value);
        }

        @Override
        public MediaExtraDataDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean reading = true;
            int seen = 0;
            // Stays 0 if the key never appears. Since 0 is also a legal decoded value, only the
            // mask separates the two cases.
            int videoMinViews = 0;
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    videoMinViews = input.decodeIntElement(serialDesc, 0);
                    // Assignment rather than OR suffices with one bit, and a repeated key
                    // overwrites the earlier value.
                    seen = 1;
                } else {
                    // Any index other than 0 stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            return new MediaExtraDataDto(seen, videoMinViews);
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
        return (obj instanceof MediaExtraDataDto) && this.videoMinViews == ((MediaExtraDataDto) obj).videoMinViews;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so the hash equals videoMinViews, the same
        // number MediaDto.hashCode adds in.
        return Integer.hashCode(this.videoMinViews);
    }

    public final String toString() {
        return MiscUtils.appendIntString(new StringBuilder("MediaExtraDataDto(video_min_views="), this.videoMinViews, ")");
    }
}
