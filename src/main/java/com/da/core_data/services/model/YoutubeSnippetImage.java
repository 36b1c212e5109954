/*
 * Wraps one required url string for a snippet's thumbnail and carries its own serializer, so it
 * can be decoded on its own or nested inside YoutubeSnippet. deserialize reads the single element
 * into a one-bit mask, the constructor throws unless that bit is set, and serialize writes the url
 * back at index 0. Equality and hashing both rest only on url.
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

public final class YoutubeSnippetImage {
    public final String url;

    /**
     * Bit 1 marks that url was decoded; seen = 0, as from an empty object, fails the check and
     * raises the missing-field exception.
     */
    public YoutubeSnippetImage(int seen, String url) {
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            // Not reached after the throwing call; it closes the branch so url stays definitely
            // assigned.
            throw null;
        }
        this.url = url;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YoutubeSnippetImage)) {
            return false;
        }
        YoutubeSnippetImage image = (YoutubeSnippetImage) o;
        if (!Intrinsics.areEqual(url, image.url)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // This is the same value YoutubeSnippet.hashCode folds in for its thumbnails, which keeps
        // the two classes' hashes consistent with each other.
        return url.hashCode();
    }

    public final String toString() {
        return "YoutubeSnippetImage(url=" + url + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // One element, registered as required; its index 0 is the only index deserialize
            // accepts.
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.YoutubeSnippetImage", INSTANCE, 1);
            descriptor1.addElement("url", false);
            descriptor = descriptor1;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public YoutubeSnippetImage deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String url = null;
            int index;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                index = compositeDecoder.decodeElementIndex(descriptor);
                // -1 ends the loop; any index other than 0 is rejected with UnknownFieldException
                // rather than skipped.
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    // A repeated url element overwrites the earlier value, so the last one wins.
                    url = compositeDecoder.decodeStringElement(descriptor, 0);
                    seen |= 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            compositeDecoder.endStructure(descriptor);
            // url is still null if it never arrived, and the constructor's check catches that
            // before storing it.
            return new YoutubeSnippetImage(seen, url);
        }

        public void serialize(Encoder encoder, YoutubeSnippetImage value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            compositeEncoder.encodeStringElement(descriptor, 0, value.url);
            compositeEncoder.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (YoutubeSnippetImage) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final Companion Companion = new Companion();
}
