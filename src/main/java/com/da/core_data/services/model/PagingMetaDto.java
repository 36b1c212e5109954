/*
 * Holds paging metadata as three ints, current_page, per_page and total, with a
 * kotlinx.serialization serializer that maps them to those wire names. Serialize writes the three
 * in descriptor order. Deserialize accepts them in any order, sets bits 1, 2 and 4 of a seen-mask
 * as each arrives and passes the mask to the constructor, which throws unless all three were read.
 * Companion.serializer returns the shared serializer instance, and equals and hashCode use all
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
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PagingMetaDto {
    public static final Companion Companion = new Companion();
    /**
     * No range or relation among the three values is enforced, so zero or negative numbers pass
     * through unchanged.
     */
    public final int currentPage;
    public final int perPage;
    public final int total;

    /**
     * Example: input with current_page and total but no per_page gives seen = 1|4 = 5, and 5 & 7 =
     * 5 is not 7, so the missing-field exception is thrown before any field is set.
     */
    public PagingMetaDto(int seen, int currentPage, int perPage, int total) {
        // All three elements are required; a missing one is reported from the seen-mask.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.currentPage = currentPage;
        this.perPage = perPage;
        this.total = total;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // The element order fixes indices 0, 1 and 2 for the encode, decode and
            // childSerializers code, so all of them must change together.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.PagingMetaDto", INSTANCE, 3);
            pluginGeneratedSerialDescriptor.addElement("current_page", false);
            pluginGeneratedSerialDescriptor.addElement("per_page", false);
            pluginGeneratedSerialDescriptor.addElement("total", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            // One IntSerializer instance serves all three slots, in descriptor order.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, intSerializer, intSerializer};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, PagingMetaDto pagingMetaDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(pagingMetaDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeIntElement(serialDesc, 0, pagingMetaDto.currentPage);
            output.encodeIntElement(serialDesc, 1, pagingMetaDto.perPage);
            output.encodeIntElement(serialDesc, 2, pagingMetaDto.total);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (PagingMetaDto) value);
        }

        @Override
        public PagingMetaDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // All three default to 0. Since 0 is also a valid decoded value, only the mask shows
            // which elements were present.
            int currentPage = 0;
            int total = 0;
            int perPage = 0;
            int seen = 0;
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    currentPage = input.decodeIntElement(serialDesc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    perPage = input.decodeIntElement(serialDesc, 1);
                    seen |= 2;
                } else if (index == 2) {
                    total = input.decodeIntElement(serialDesc, 2);
                    seen |= 4;
                } else {
                    // Any index outside 0 to 2 stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(serialDesc);
            return new PagingMetaDto(seen, currentPage, perPage, total);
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
        if (!(obj instanceof PagingMetaDto)) {
            return false;
        }
        PagingMetaDto pagingMetaDto = (PagingMetaDto) obj;
        if (this.currentPage != pagingMetaDto.currentPage || this.perPage != pagingMetaDto.perPage || this.total != pagingMetaDto.total) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so this starts from currentPage * 31, mixes in
        // perPage with MiscUtils.hashIntMix and adds total, covering the same fields as equals.
        return Integer.hashCode(this.total) + MiscUtils.hashIntMix(this.perPage, Integer.hashCode(this.currentPage) * 31, 31);
    }

    public final String toString() {
        // The label for currentPage is page, unlike the wire name current_page.
        StringBuilder builder = new StringBuilder("PagingMetaDto(page=");
        builder.append(this.currentPage);
        builder.append(", ");
        builder.append("perPage=");
        builder.append(this.perPage);
        builder.append(", ");
        builder.append("total=");
        return MiscUtils.appendIntString(builder, this.total, ")");
    }
}
