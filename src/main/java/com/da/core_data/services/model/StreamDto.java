/*
 * Models one stream entry that is exchanged as a serialized object with six keys: is_live, title,
 * viewers_num, preview_url, video_url and platform. The nested $serializer holds one descriptor,
 * and the order of its elements fixes the bit each key sets in a seen-mask. deserialize collects
 * the values and that mask and passes both to the mask constructor, which throws when a required
 * key is missing and fills in defaults for omitted optional keys. serialize walks the same indices
 * in order and skips an optional value that still equals its default unless the encoder asks for
 * defaults. Companion.serializer() hands out the shared $serializer.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StreamDto {
    public static final Companion Companion = new Companion();
    public final String platform;
    /**
     * Kept as an int that decodeIntElement reads, so whatever number the input carries is stored
     * unchanged; nothing here maps it to true or false.
     */
    public final int isLive;
    public final String title;
    public final long streamViewerCount;
    public final String streamPreviewUrl;
    public final String streamVideoUrl;

    /**
     * Called by deserialize, where bit n of seenMask means descriptor element n was read (1
     * is_live, 2 title, 4 viewers_num, 8 preview_url, 16 video_url, 32 platform). With seenMask 39
     * (is_live, title, viewers_num and platform), 39 & 37 == 37 passes and both URLs become empty
     * strings. With seenMask 35 the viewers_num bit is clear, 35 & 37 = 33, and construction
     * fails.
     */
    public StreamDto(int seenMask, int isLive, String title, long streamViewerCount, String streamPreviewUrl, String streamVideoUrl, String platform) {
        String resolvedTitle;
        // This is the shared default for both URL fields, and serialize compares against the same
        // empty string to decide whether to leave them out.
        String emptyValue = "";
        // Required fields: is_live, viewers_num and platform
        if ((seenMask & 37) == 37) {
            this.isLive = isLive;
            // A missing title falls back to "No title", which serialize treats as the default
            // value and omits unless the encoder wants defaults.
            if ((seenMask & 2) != 0) {
                resolvedTitle = title;
            } else {
                resolvedTitle = "No title";
            }
            this.title = resolvedTitle;
            this.streamViewerCount = streamViewerCount;
            if ((seenMask & 8) != 0) {
                this.streamPreviewUrl = streamPreviewUrl;
            } else {
                this.streamPreviewUrl = emptyValue;
            }
            if ((seenMask & 16) != 0) {
                this.streamVideoUrl = streamVideoUrl;
            } else {
                this.streamVideoUrl = emptyValue;
            }
            // platform gets no fallback because bit 32 is part of the required mask, so
            // deserialize only reaches this line after reading it.
            this.platform = platform;
            return;
        }
        // throwMissingFieldException always throws and reports which required elements are absent
        // from seenMask; the throw null after it is never reached and only lets the final fields
        // count as definitely assigned.
        PluginExceptionsKt.throwMissingFieldException(seenMask, 37, $serializer.INSTANCE.getDescriptor());
        throw null;
    }

    /**
     * Equality covers all six fields, the same set that hashCode mixes in, so two decodings of
     * identical input compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamDto)) {
            return false;
        }
        StreamDto streamDto = (StreamDto) obj;
        if (this.isLive != streamDto.isLive || !Intrinsics.areEqual(this.title, streamDto.title) || this.streamViewerCount != streamDto.streamViewerCount || !Intrinsics.areEqual(this.streamPreviewUrl, streamDto.streamPreviewUrl) || !Intrinsics.areEqual(this.streamVideoUrl, streamDto.streamVideoUrl) || !Intrinsics.areEqual(this.platform, streamDto.platform)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Requires platform to be non-null, since its hashCode() is called directly; the other
        // fields are folded in starting from isLive with multiplier 31.
        return this.platform.hashCode() + MiscUtils.hashStringMix(MiscUtils.hashStringMix((Long.hashCode(this.streamViewerCount) + MiscUtils.hashStringMix(Integer.hashCode(this.isLive) * 31, 31, this.title)) * 31, 31, this.streamPreviewUrl), 31, this.streamVideoUrl);
    }

    /**
     * Prints the Java field names rather than the serialized keys.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("StreamDto(isLive=");
        builder.append(this.isLive);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", streamViewerCount=");
        builder.append(this.streamViewerCount);
        builder.append(", streamPreviewUrl=");
        builder.append(this.streamPreviewUrl);
        builder.append(", streamVideoUrl=");
        builder.append(this.streamVideoUrl);
        builder.append(", platform=");
        return MiscUtils.appendStrings(builder, this.platform, ")");
    }

    /**
     * Singleton serializer. Descriptor indices 0-5 are the contract shared by childSerializers,
     * the decode switch, the encode calls and the constructor's mask bits, so adding or reordering
     * an element means updating all four together.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StreamDto", serializer, 6);
            // The boolean marks an element as optional: title, preview_url and video_url may be
            // absent from the input, and the other three may not.
            generatedDescriptor.addElement("is_live", false);
            generatedDescriptor.addElement("title", true);
            generatedDescriptor.addElement("viewers_num", false);
            generatedDescriptor.addElement("preview_url", true);
            generatedDescriptor.addElement("video_url", true);
            generatedDescriptor.addElement("platform", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // One serializer per descriptor index, in the same order: int for is_live, long for
            // viewers_num and strings for the rest.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public StreamDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // Bit i is set as element i is decoded. The starting zeros and nulls survive only when
            // the matching bit stays clear, and in that case the constructor either substitutes a
            // default or throws.
            int mask = 0;
            long viewerCount = 0;
            String title = null;
            String previewUrl = null;
            String videoUrl = null;
            String platform = null;
            int isLive = 0;
            boolean decoding = true;
            while (decoding) {
                // -1 means the structure has no more elements, and an index outside 0-5 raises
                // UnknownFieldException; a key seen twice simply overwrites the earlier value.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                switch (decodeElementIndex) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        isLive = beginStructure.decodeIntElement(serialDescriptor, 0);
                        mask |= 1;
                        break;
                    case 1:
                        title = beginStructure.decodeStringElement(serialDescriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        viewerCount = beginStructure.decodeLongElement(serialDescriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        previewUrl = beginStructure.decodeStringElement(serialDescriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        videoUrl = beginStructure.decodeStringElement(serialDescriptor, 4);
                        mask |= 16;
                        break;
                    case 5:
                        platform = beginStructure.decodeStringElement(serialDescriptor, 5);
                        mask |= 32;
                        break;
                    default:
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            // The structure is closed before the object is built, so the decoder finishes
            // consuming the input even when the constructor then rejects it.
            beginStructure.endStructure(serialDescriptor);
            return new StreamDto(mask, isLive, title, viewerCount, previewUrl, videoUrl, platform);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            // Bridges from the untyped interface method; an argument that is not a StreamDto fails
            // with ClassCastException.
            serialize(encoder, (StreamDto) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // StreamDto has no type parameters, so there are no serializers to supply here.
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        public void serialize(Encoder encoder, StreamDto streamDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(streamDto, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeIntElement(serialDescriptor, 0, streamDto.isLive);
            // True when the encoder is set to write default values. Otherwise a title equal to "No
            // title" is omitted, and decoding restores the same value through the constructor's
            // fallback.
            boolean encodeDefaults = beginStructure.shouldEncodeElementDefault(serialDescriptor, 1);
            String title = streamDto.title;
            if (encodeDefaults || !Intrinsics.areEqual(title, "No title")) {
                beginStructure.encodeStringElement(serialDescriptor, 1, title);
            }
            beginStructure.encodeLongElement(serialDescriptor, 2, streamDto.streamViewerCount);
            // This one flag governs both URL fields below; an empty URL is written only when it is
            // set.
            boolean encodeUrlDefaults = beginStructure.shouldEncodeElementDefault(serialDescriptor, 3);
            String previewUrl = streamDto.streamPreviewUrl;
            if (encodeUrlDefaults || !Intrinsics.areEqual(previewUrl, "")) {
                beginStructure.encodeStringElement(serialDescriptor, 3, previewUrl);
            }
            String videoUrl = streamDto.streamVideoUrl;
            if (encodeUrlDefaults || !Intrinsics.areEqual(videoUrl, "")) {
                beginStructure.encodeStringElement(serialDescriptor, 4, videoUrl);
            }
            // The required elements is_live, viewers_num and platform are written unconditionally.
            beginStructure.encodeStringElement(serialDescriptor, 5, streamDto.platform);
            beginStructure.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        /**
         * Returns the shared $serializer instance.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
