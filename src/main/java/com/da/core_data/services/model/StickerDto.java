/*
 * Holds an int id and two strings, title and url, and converts them through kotlinx.serialization
 * under the keys id, title and url. The only constructor takes a presence mask, so direct callers
 * must also pass 7 to mark all three fields as set. The nested $serializer reads keys in any
 * order, sets one bit per key and hands the mask to that constructor. equals and hashCode use all
 * three fields.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StickerDto {

    public static final Companion Companion = new Companion();
    public final int id;

    public final String title;

    public final String url;

    // Used by the serializer; all three fields are required.
    public StickerDto(int mask, int id, String title, String url) {
        // Bits 0, 1 and 2 stand for id, title and url. Without url the mask is 3, and 3 & 7 is 3,
        // so the check fails. If throwMissingFieldException returns, throw null still stops construction.
        if (7 != (mask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.id = id;
        this.title = title;
        this.url = url;
    }

    /**
     * The id is compared by value. title and url are compared with Intrinsics.areEqual.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof StickerDto)) {
            return false;
        }

        StickerDto stickerDto = (StickerDto) obj;

        int i = stickerDto.id;

        if (this.id != i) {
            return false;
        }

        String title = stickerDto.title;

        if (!Intrinsics.areEqual(this.title, title)) {
            return false;
        }

        String url = stickerDto.url;

        if (!Intrinsics.areEqual(this.url, url)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from the id hash. The helper then mixes in title with multiplier 31.
        int result = Integer.hashCode(this.id);
        // The url hash is added last with no further multiplication, so url changes the low bits
        // directly.
        return MiscUtils.hashStringMix(result * 31, 31, this.title) + this.url.hashCode();
    }

    public final String toString() {
        // Built with the Java field names. The closing text is appended by the helper.
        StringBuilder sb = new StringBuilder("StickerDto(id=");

        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", url=");

        return MiscUtils.appendStrings(sb, this.url, ")");
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Three required elements. Their order gives id index 0, title index 1 and url index
            // 2, which match the mask bits 1, 2 and 4.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StickerDto", INSTANCE, 3);

            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("url", false);
            descriptor = serialDescriptor;
        }

        public StickerDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String title = null;
            String url = null;
            int mask = 0;
            boolean decoding = true;
            int id = 0;

            while (decoding) {
                // -1 ends the loop. A repeated key overwrites its value and sets its bit again.
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        id = input.decodeIntElement(descriptor, 0);
                        mask |= 1;
                        // break leaves only the switch, so the loop keeps reading until index -1.
                        break;
                    case 1:
                        title = input.decodeStringElement(descriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        url = input.decodeStringElement(descriptor, 2);
                        mask |= 4;
                        break;
                    default:
                        // Any index other than 0, 1 or 2 stops decoding.
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(descriptor);
            // Absent fields arrive as 0 or null. The constructor rejects them through the mask.
            return new StickerDto(mask, id, title, url);
        }

        public void serialize(Encoder encoder, StickerDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // Writes the elements in index order, always all three, so the output passes the
            // decoder's mask check.
            output.encodeIntElement(desc, 0, value.id);
            output.encodeStringElement(desc, 1, value.title);
            output.encodeStringElement(desc, 2, value.url);
            output.endStructure(desc);
        }

        public void serialize(Encoder encoder, Object value) {
            this.serialize(encoder, (StickerDto) value);
        }

        private $serializer() {
        }

        /**
         * Entries line up with the element indices: int for id, then string twice.
         */
        public KSerializer[] childSerializers() {
            KSerializer intSerializer = IntSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, stringSerializer, stringSerializer};
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
