/*
 * Describes a broadcast and derives a stream URI from it. Ten elements are required, and
 * isVerticalStream is optional with a default of false. The serialization constructor checks a bit
 * mask for the ten required elements, while the plain constructor takes every value directly. Both
 * constructors compute streamUri from ingestUri, streamKey and twitchSaveVideo. streamUri is left
 * out of equals, hashCode, toString and the serialized form, so it is rebuilt from the other
 * fields each time an object is made. The nested $serializer reads elements by index into the mask
 * and writes them back in the same index order.
 */
package com.da.core_data.usecases.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import android.net.Uri;


import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class Broadcast {
    public final String externalId;
    public final int id;
    public final String ingestUri;
    public final String platform;
    public final String shareUri;
    public final String streamKey;
    public final String title;
    public final int userId;
    public final boolean scheduled;
    /**
     * Nullable: null means no recorder query parameter is added to streamUri, while true or false
     * adds recorder=1 or recorder=0.
     */
    public final Boolean twitchSaveVideo;
    public final boolean isVerticalStream;
    /**
     * Set only in the constructors; it is not serialized, compared, hashed or printed.
     */
    public final Uri streamUri;

    /**
     * seen has bits 1 through 512 for elements 0 to 9, and bit 1024 for isVerticalStream. 1023 is
     * those ten lower bits together, so a payload missing title (bit 64) gives seen & 1023 = 959
     * and throws.
     */
    public Broadcast(int seen, String externalId, int id, String ingestUri, String platform, String shareUri, String streamKey, String title, int userId, boolean scheduled, Boolean twitchSaveVideo, boolean isVerticalStream) {
        if (1023 != (seen & 1023)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1023, $serializer.INSTANCE.getDescriptor());
            // Not reached after the throwing call; it keeps the final fields definitely assigned.
            throw null;
        }
        this.externalId = externalId;
        this.id = id;
        this.ingestUri = ingestUri;
        this.platform = platform;
        this.shareUri = shareUri;
        this.streamKey = streamKey;
        this.title = title;
        this.userId = userId;
        this.scheduled = scheduled;
        this.twitchSaveVideo = twitchSaveVideo;
        // Bit 1024 is clear when isVerticalStream was absent from the input, so the field takes
        // its default false instead of the decoder's placeholder.
        if ((seen & 1024) == 0) {
            this.isVerticalStream = false;
        } else {
            this.isVerticalStream = isVerticalStream;
        }
        // Concatenates ingestUri and streamKey with no separator, so the ingest URI must already
        // end where the key begins. For ingestUri "a/", streamKey "k" and twitchSaveVideo true,
        // the result is a/k?recorder=1; with null it is just a/k. The null check must come first
        // because the ternary unboxes twitchSaveVideo.
        this.streamUri = twitchSaveVideo != null
                ? Uri.parse(ingestUri + streamKey).buildUpon()
                .appendQueryParameter("recorder", twitchSaveVideo ? "1" : "0")
                .build() :
                Uri.parse(ingestUri + streamKey);
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Broadcast)) {
            return false;
        }
        Broadcast broadcast = (Broadcast) o;
        String externalId = broadcast.externalId;
        if (!Intrinsics.areEqual(this.externalId, externalId)) {
            return false;
        }
        if (id != broadcast.id) {
            return false;
        }
        if (!Intrinsics.areEqual(ingestUri, broadcast.ingestUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(platform, broadcast.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(shareUri, broadcast.shareUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(streamKey, broadcast.streamKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, broadcast.title)) {
            return false;
        }
        if (userId != broadcast.userId) {
            return false;
        }
        if (scheduled != broadcast.scheduled) {
            return false;
        }
        if (!Intrinsics.areEqual(twitchSaveVideo, broadcast.twitchSaveVideo)) {
            return false;
        }
        if (isVerticalStream != broadcast.isVerticalStream) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Follows the multiply-by-31 pattern over every field that equals compares, in the same
        // order, so equal objects hash equally.
        int externalIdHash = externalId.hashCode() * 31;
        // The innermost call folds in id first, and each enclosing call then adds ingestUri,
        // platform, shareUri, streamKey and title in turn, passing the running hash and 31.
        int stringsHash = MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashIntMix(id, externalIdHash, 31), 31, ingestUri), 31, platform), 31, shareUri), 31, streamKey), 31, title);
        int userIdHash = MiscUtils.hashIntMix(userId, stringsHash, 31);
        int scheduledBit = scheduled ? 1 : 0;
        int scheduledHash = (userIdHash + (scheduledBit)) * 31;
        Boolean saveVideo = twitchSaveVideo;
        // A null twitchSaveVideo contributes 0, while true and false contribute their
        // Boolean.hashCode values, 1231 and 1237.
        int saveVideoHash = (scheduledHash + (saveVideo == null ? 0 : saveVideo.hashCode())) * 31;
        int verticalBit = isVerticalStream ? 1 : 0;
        // The conditional yields verticalBit itself, 0 or 1, added after the final multiply.
        return saveVideoHash + (verticalBit == 0 ? verticalBit : 1);
    }

    public final String toString() {
        return "Broadcast(externalId=" + externalId + ", id=" + id + ", ingestUri=" + ingestUri + ", platform=" + platform + ", shareUri=" + shareUri + ", streamKey=" + streamKey + ", title=" + title + ", userId=" + userId + ", scheduled=" + scheduled + ", twitchSaveVideo=" + twitchSaveVideo + ", isVerticalStream=" + isVerticalStream + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        @Override
        public KSerializer[] childSerializers() {
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            KSerializer nullableBoolean = BuiltinSerializersKt.getNullable(booleanSerializer);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // Eleven serializers in element index order. Index 9 is the nullable wrapper of the
            // boolean serializer, so a null twitchSaveVideo can be written and read.
            return new KSerializer[]{stringSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, intSerializer, booleanSerializer, nullableBoolean, booleanSerializer};
        }

        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            // Elements 0 to 9 are registered as required and element 10, isVerticalStream, as
            // optional. The optional flag is what lets shouldEncodeElementDefault skip element 10
            // and lets input without it decode.
            PluginGeneratedSerialDescriptor descriptor1 = new PluginGeneratedSerialDescriptor("com.da.core_data.usecases.model.Broadcast", INSTANCE, 11);
            descriptor1.addElement("externalId", false);
            descriptor1.addElement("id", false);
            descriptor1.addElement("ingestUri", false);
            descriptor1.addElement("platform", false);
            descriptor1.addElement("shareUri", false);
            descriptor1.addElement("streamKey", false);
            descriptor1.addElement("title", false);
            descriptor1.addElement("userId", false);
            descriptor1.addElement("scheduled", false);
            descriptor1.addElement("twitchSaveVideo", false);
            descriptor1.addElement("isVerticalStream", true);
            descriptor = descriptor1;
        }

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        public Broadcast deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String externalId = null;
            int index;
            boolean reading = true;
            Object twitchSaveVideo = null;
            // Placeholders for elements that may not arrive; the mask, not these values, decides
            // what the constructor accepts and whether it keeps isVerticalStream.
            boolean isVerticalStream = false;
            boolean scheduled = false;
            String ingestUri = null;
            int seen = 0;
            int id = 0;
            int userId = 0;
            String platform = null;
            String shareUri = null;
            String streamKey = null;
            String title = null;
            while (reading) {
                index = compositeDecoder.decodeElementIndex(descriptor);
                // Each case stores its element and sets that element's bit, 1 << index. -1 ends
                // the loop, and any other index outside 0 to 10 throws UnknownFieldException.
                switch (index) {
                    case -1: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        externalId = compositeDecoder.decodeStringElement(descriptor, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        id = compositeDecoder.decodeIntElement(descriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    case 2: {
                        ingestUri = compositeDecoder.decodeStringElement(descriptor, 2);
                        seen |= 4;
                        continue;
                    }
                    case 3: {
                        platform = compositeDecoder.decodeStringElement(descriptor, 3);
                        seen |= 8;
                        continue;
                    }
                    case 4: {
                        shareUri = compositeDecoder.decodeStringElement(descriptor, 4);
                        seen |= 16;
                        continue;
                    }
                    case 5: {
                        streamKey = compositeDecoder.decodeStringElement(descriptor, 5);
                        seen |= 32;
                        continue;
                    }
                    case 6: {
                        title = compositeDecoder.decodeStringElement(descriptor, 6);
                        seen |= 64;
                        continue;
                    }
                    case 7: {
                        int value = compositeDecoder.decodeIntElement(descriptor, 7);
                        seen |= 128;
                        userId = value;
                        continue;
                    }
                    case 8: {
                        boolean value = compositeDecoder.decodeBooleanElement(descriptor, 8);
                        seen |= 256;
                        scheduled = value;
                        continue;
                    }
                    case 9: {
                        // decodeNullableSerializableElement accepts an explicit null, and passing
                        // the previous value covers a repeated element. The result stays an Object
                        // until it is cast to Boolean for the constructor.
                        twitchSaveVideo = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer.INSTANCE, twitchSaveVideo);
                        seen |= 512;
                        continue;
                    }
                    case 10: {
                        boolean value = compositeDecoder.decodeBooleanElement(descriptor, 10);
                        seen |= 1024;
                        isVerticalStream = value;
                        continue;
                    }
                    default: {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            compositeDecoder.endStructure(descriptor);
            // Arguments follow element index order, with seen first so the constructor can check
            // required fields before assigning anything.
            return new Broadcast(seen, externalId, id, ingestUri, platform, shareUri, streamKey, title, userId, scheduled, (Boolean)twitchSaveVideo, isVerticalStream);
        }

        public void serialize(Encoder encoder, Broadcast value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            // Elements 0 to 9 are written unconditionally, including a null twitchSaveVideo,
            // matching their required status in the descriptor.
            compositeEncoder.encodeStringElement(descriptor, 0, value.externalId);
            compositeEncoder.encodeIntElement(descriptor, 1, value.id);
            compositeEncoder.encodeStringElement(descriptor, 2, value.ingestUri);
            compositeEncoder.encodeStringElement(descriptor, 3, value.platform);
            compositeEncoder.encodeStringElement(descriptor, 4, value.shareUri);
            compositeEncoder.encodeStringElement(descriptor, 5, value.streamKey);
            compositeEncoder.encodeStringElement(descriptor, 6, value.title);
            compositeEncoder.encodeIntElement(descriptor, 7, value.userId);
            compositeEncoder.encodeBooleanElement(descriptor, 8, value.scheduled);
            compositeEncoder.encodeNullableSerializableElement(descriptor, 9, BooleanSerializer.INSTANCE, value.twitchSaveVideo);
            // The optional field is written only when defaults are encoded or it differs from its default
            boolean encodeDefaults = compositeEncoder.shouldEncodeElementDefault(descriptor, 10);
            boolean isVerticalStream = value.isVerticalStream;
            // A false value left out here decodes back to false, because bit 1024 stays clear in
            // the mask constructor.
            if (encodeDefaults || isVerticalStream) {
                compositeEncoder.encodeBooleanElement(descriptor, 10, isVerticalStream);
            }
            compositeEncoder.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridges the untyped serialize to the typed one; a value that is not a Broadcast
            // fails with ClassCastException.
            this.serialize(encoder, (Broadcast)o);
        }
    }

    public static final class Companion {

        public final KSerializer<Broadcast> serializer() {
            return $serializer.INSTANCE;
        }
    }
    public static final Companion Companion = new Companion();

    // The companion's serializer for Kotlin callers, which see the nested class Companion under
    // that name rather than the field.
    public static KSerializer<Broadcast> serializer() {
        return Companion.serializer();
    }

    /**
     * Constructor for callers outside serialization. Every String argument goes through checkNotNullParameter with
     * its name, twitchSaveVideo may be null, and isVerticalStream has no default here.
     */
    public Broadcast(String externalId, int id, String ingestUri, String platform, String shareUri, String streamKey, String title, int userId, boolean scheduled, Boolean twitchSaveVideo, boolean isVerticalStream) {
        // Unlike the mask constructor, this one does no presence check and stores isVerticalStream
        // as given.
        super();
        Intrinsics.checkNotNullParameter(externalId, "externalId");
        Intrinsics.checkNotNullParameter(ingestUri, "ingestUri");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(shareUri, "shareUri");
        Intrinsics.checkNotNullParameter(streamKey, "streamKey");
        Intrinsics.checkNotNullParameter(title, "title");
        this.externalId = externalId;
        this.id = id;
        this.ingestUri = ingestUri;
        this.platform = platform;
        this.shareUri = shareUri;
        this.streamKey = streamKey;
        this.title = title;
        this.userId = userId;
        this.scheduled = scheduled;
        this.twitchSaveVideo = twitchSaveVideo;
        this.isVerticalStream = isVerticalStream;
        // Same expression as in the mask constructor; the two must stay identical, or streamUri
        // would depend on which constructor built the object.
        this.streamUri = twitchSaveVideo != null
                ? Uri.parse(ingestUri + streamKey).buildUpon()
                .appendQueryParameter("recorder", twitchSaveVideo ? "1" : "0")
                .build() :
                Uri.parse(ingestUri + streamKey);
    }
}
