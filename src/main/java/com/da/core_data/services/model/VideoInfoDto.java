/*
 * Holds one video record made of an id, a snippet, content details and statistics, and converts it
 * to and from kotlinx.serialization formats through the nested $serializer singleton. Decoding
 * walks the element indices the decoder reports, sets one bit per element found in an int mask,
 * and hands the mask to the constructor, which rejects the object unless all four bits are set.
 * Encoding writes the four elements in descriptor order and passes the three nested objects to
 * their own serializers.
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

public final class VideoInfoDto {
    /**
     * Companion.serializer() returns the same $serializer.INSTANCE on every call.
     */
    public static final Companion Companion = new Companion();

    public final String id;

    public final YoutubeSnippet snippet;

    public final YoutubeContentDetails contentDetails;

    public final YoutubeStatistics statistics;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * seen holds one bit per decoded element: 1 id, 2 snippet, 4 contentDetails, 8 statistics,
     * matching descriptor indices 0 to 3. Input lacking contentDetails gives seen = 1|2|8 = 11,
     * and 11 & 15 = 11 is not 15, so construction fails.
     */
    public VideoInfoDto(int seen, String id, YoutubeSnippet snippet, YoutubeContentDetails contentDetails, YoutubeStatistics statistics) {
        // all four fields are required
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; this throw lets Java see the final fields
            // as definitely assigned on every normal path.
            throw null;
        }
        this.id = id;
        this.snippet = snippet;
        this.contentDetails = contentDetails;
        this.statistics = statistics;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoInfoDto)) {
            return false;
        }
        VideoInfoDto other = (VideoInfoDto) o;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.snippet, other.snippet)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentDetails, other.contentDetails)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statistics, other.statistics)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains id, snippet, contentDetails.duration and statistics.viewCount with factor 31; it
        // reads the nested fields directly, so changing what those nested types hold may require
        // changing this too.
        return this.statistics.viewCount.hashCode() + MiscUtils.hashStringMix((this.snippet.hashCode() + (this.id.hashCode() * 31)) * 31, 31, this.contentDetails.duration);
    }

    @Override
    public final String toString() {
        return "VideoInfoDto(id=" + this.id + ", snippet=" + this.snippet + ", contentDetails=" + this.contentDetails + ", statistics=" + this.statistics + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Element count is 4; the addElement calls must stay in index order, and false marks
            // each element as required.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.VideoInfoDto", serializer, 4);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("snippet", false);
            pluginGeneratedSerialDescriptor.addElement("contentDetails", false);
            pluginGeneratedSerialDescriptor.addElement("statistics", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Listed by element index, so this order must match the descriptor and the branches in
            // deserialize.
            return new KSerializer[]{StringSerializer.INSTANCE, YoutubeSnippet.$serializer.INSTANCE, YoutubeContentDetails.$serializer.INSTANCE, YoutubeStatistics.$serializer.INSTANCE};
        }

        @Override
        public VideoInfoDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            Object youtubeSnippet = null;
            // An int used as the loop flag; it drops to 0 once the decoder signals the end.
            int reading = 1;
            int seen = 0;
            Object youtubeContentDetails = null;
            Object youtubeStatistics = null;
            String id = null;
            while (reading != 0) {
                // Elements may come in any order; -1 means the structure has no more elements.
                int index = input.decodeElementIndex(serialDescriptor);
                if (index != -1) {
                    if (index == 0) {
                        id = input.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        // The earlier value is passed back in, so a repeated snippet element is
                        // decoded with it; the bit is just set again, so a duplicate does not
                        // fail.
                        youtubeSnippet = input.decodeSerializableElement(serialDescriptor, 1, YoutubeSnippet.$serializer.INSTANCE, youtubeSnippet);
                        seen |= 2;
                    } else if (index == 2) {
                        youtubeContentDetails = input.decodeSerializableElement(serialDescriptor, 2, YoutubeContentDetails.$serializer.INSTANCE, youtubeContentDetails);
                        seen |= 4;
                    } else if (index == 3) {
                        youtubeStatistics = input.decodeSerializableElement(serialDescriptor, 3, YoutubeStatistics.$serializer.INSTANCE, youtubeStatistics);
                        seen |= 8;
                    } else {
                        // An index outside 0 to 3 is not part of this descriptor.
                        throw new UnknownFieldException(index);
                    }
                } else {
                    reading = 0;
                }
            }
            // The input is closed before the constructor checks the mask.
            input.endStructure(serialDescriptor);
            // Nested values were held as Object while decoding, hence the casts; a missing element
            // leaves its variable null, but the mask check rejects it first.
            return new VideoInfoDto(seen, id, (YoutubeSnippet) youtubeSnippet, (YoutubeContentDetails) youtubeContentDetails, (YoutubeStatistics) youtubeStatistics);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, VideoInfoDto videoInfoDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(videoInfoDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            output.encodeStringElement(serialDescriptor, 0, videoInfoDto.id);
            output.encodeSerializableElement(serialDescriptor, 1, YoutubeSnippet.$serializer.INSTANCE, videoInfoDto.snippet);
            output.encodeSerializableElement(serialDescriptor, 2, YoutubeContentDetails.$serializer.INSTANCE, videoInfoDto.contentDetails);
            output.encodeSerializableElement(serialDescriptor, 3, YoutubeStatistics.$serializer.INSTANCE, videoInfoDto.statistics);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for the untyped interface method; a value of another type fails the cast.
            serialize(encoder, (VideoInfoDto) o);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
