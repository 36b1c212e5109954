/*
 * Holds a snippet made of a required title string and a required nested YoutubeSnippetImage, and
 * converts it to and from any kotlinx.serialization format. Decoding goes through
 * $serializer.deserialize, which collects elements by index into a bit mask and passes that mask
 * to the constructor. The constructor rejects the object unless both bits are set. Encoding writes
 * the same two elements in descriptor order: title at index 0, then thumbnails at index 1, which
 * is nested through the image's own serializer. Companion.serializer exposes the single serializer
 * instance.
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

public final class YoutubeSnippet {
    public final String title;
    public final YoutubeSnippetImage thumbnails;

    /**
     * seen carries one bit per decoded element, 1 for title and 2 for thumbnails, so 3 means both
     * arrived. With seen = 1 the check fails, and the missing-field exception names thumbnails
     * from the descriptor.
     */
    public YoutubeSnippet(int seen, String title, YoutubeSnippetImage thumbnails) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException does not return; this throw only ends the branch, so the
            // final fields need no assignment on it.
            throw null;
        }
        this.title = title;
        this.thumbnails = thumbnails;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YoutubeSnippet)) {
            return false;
        }
        YoutubeSnippet snippet = (YoutubeSnippet) o;
        String title = snippet.title;
        if (!Intrinsics.areEqual(this.title, title)) {
            return false;
        }
        if (!Intrinsics.areEqual(thumbnails, snippet.thumbnails)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the title hash with the image's url hash, which is the same value
     * YoutubeSnippetImage.hashCode returns, so snippets equal by equals share a hash. A null title
     * or thumbnails would throw NullPointerException here.
     */
    public final int hashCode() {
        int hash = title.hashCode() * 31;
        return thumbnails.url.hashCode() + hash;
    }

    public final String toString() {
        return "YoutubeSnippet(title=" + title + ", thumbnails=" + thumbnails + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        @Override
        public KSerializer[] childSerializers() {
            // Order must match the descriptor's element indices: the string serializer for index 0
            // and the image serializer for index 1.
            return new KSerializer[]{StringSerializer.INSTANCE, YoutubeSnippetImage.$serializer.INSTANCE};
        }

        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // Two elements, both registered as required (false for optional), so indices 0 and 1
            // are what deserialize switches on and what serialize writes.
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.YoutubeSnippet", INSTANCE, 2);
            descriptor1.addElement("title", false);
            descriptor1.addElement("thumbnails", false);
            descriptor = descriptor1;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public YoutubeSnippet deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String title = null;
            int index;
            boolean reading = true;
            int seen = 0;
            Object thumbnails = null;
            // Elements may arrive in any order; the loop ends when decodeElementIndex reports -1,
            // meaning the structure has no more elements.
            while (reading) {
                index = compositeDecoder.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index == 0) {
                        title = compositeDecoder.decodeStringElement(descriptor, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        // The previous thumbnails value is passed back in, so a repeated element
                        // is decoded with the earlier one as its old value.
                        thumbnails = compositeDecoder.decodeSerializableElement(descriptor, 1, YoutubeSnippetImage.$serializer.INSTANCE, thumbnails);
                        seen |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                } else {
                    reading = false;
                }
            }
            compositeDecoder.endStructure(descriptor);
            // Missing elements leave nulls here, but the constructor's mask check throws before
            // they are stored.
            return new YoutubeSnippet(seen, title, (YoutubeSnippetImage) thumbnails);
        }

        public void serialize(Encoder encoder, YoutubeSnippet value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            compositeEncoder.encodeStringElement(descriptor, 0, value.title);
            compositeEncoder.encodeSerializableElement(descriptor, 1, YoutubeSnippetImage.$serializer.INSTANCE, value.thumbnails);
            compositeEncoder.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (YoutubeSnippet) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final Companion Companion = new Companion();
}
