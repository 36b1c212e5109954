/*
 * Wraps a list of streamer entries under data together with optional paging metadata under meta,
 * and serializes both through the nested serializer singleton. data is required and meta is
 * optional. The decode loop records the elements it sees in a bitmask, and the constructor throws
 * only when the data bit is absent, storing null for meta when its bit is clear. On encode, data
 * is always written, while meta is written under the condition explained at that step. The list
 * serializer is built once in $childSerializers and shared by decode, encode and childSerializers.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StreamersDto {

    public static final Companion Companion = new Companion();

    /**
     * List of StreamerDto values decoded through an ArrayListSerializer. The key is required on
     * input.
     */
    public final List data;

    /**
     * Null both when the input had no meta key and when it held an explicit null.
     */
    public final PagingMetaDto meta;

    /**
     * Slot 1 is null because childSerializers builds meta's serializer itself, wrapping
     * PagingMetaDto's serializer with getNullable.
     */
    public static final KSerializer[] $childSerializers = {
        new ArrayListSerializer(StreamerDto.$serializer.INSTANCE),
        null
    };

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StreamersDto", $serializer, 2);
            pluginGeneratedSerialDescriptor.addElement("data", false);
            // true marks meta as optional, so the decoder need not see it. This matches the
            // constructor storing null when the bit is clear.
            pluginGeneratedSerialDescriptor.addElement("meta", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {}

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Index 1 is a nullable wrapper because meta may hold null. Positions follow the
            // addElement order.
            return new KSerializer[]{StreamersDto.$childSerializers[0], BuiltinSerializersKt.getNullable(PagingMetaDto.$serializer.INSTANCE)};
        }

        @Override
        public final StreamersDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            KSerializer[] serializers = StreamersDto.$childSerializers;
            Object data = null;
            boolean decoding = true;
            int i = 0;
            Object meta = null;
            while (decoding) {
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                // -1 ends the loop. Keys may come in any order because each branch is chosen by
                // descriptor index.
                if (decodeElementIndex == -1) {
                    decoding = false;
                } else if (decodeElementIndex == 0) {
                    data = beginStructure.decodeSerializableElement(serialDescriptor, 0, serializers[0], data);
                    i |= 1;
                } else if (decodeElementIndex == 1) {
                    // The nullable form lets a literal null under meta decode to null instead of
                    // failing. Bit 2 is still set in that case.
                    meta = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, PagingMetaDto.$serializer.INSTANCE, meta);
                    i |= 2;
                } else {
                    // Any index other than 0 or 1 has no field and aborts the decode.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // The casts rely on the element serializers having produced a List and a
            // PagingMetaDto, or null when an element never appeared.
            return new StreamersDto(i, (List) data, (PagingMetaDto) meta);
        }

        public final void serialize(Encoder encoder, StreamersDto streamersDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(streamersDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // data is written unconditionally because it is required.
            beginStructure.encodeSerializableElement(serialDescriptor, 0, StreamersDto.$childSerializers[0], streamersDto.data);
            // meta is written only when it is non-null or defaults are encoded. Otherwise a
            // null meta leaves the key out of the output entirely.
            if (beginStructure.shouldEncodeElementDefault(serialDescriptor, 1) || streamersDto.meta != null) {
                beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, PagingMetaDto.$serializer.INSTANCE, streamersDto.meta);
            }
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (StreamersDto) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Only bit 1 (data) is checked. For example, input with only meta gives i = 2, and 2 & 1 = 0,
     * so a missing-field exception is thrown. Input with only data gives i = 1, which passes and
     * leaves meta null.
     */
    public StreamersDto(int i, List data, PagingMetaDto meta) {
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.data = data;
        // When bit 2 is clear, the meta argument is ignored and null is stored, so a value passed
        // without its bit is dropped.
        if ((i & 2) == 0) {
            this.meta = null;
        } else {
            this.meta = meta;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamersDto)) {
            return false;
        }
        StreamersDto streamersDto = (StreamersDto) obj;
        return Intrinsics.areEqual(this.data, streamersDto.data) && Intrinsics.areEqual(this.meta, streamersDto.meta);
    }

    public final int hashCode() {
        // The hash is data's hash times 31 plus meta's hash, with 0 used for a null meta so that
        // hashing does not dereference it.
        int hashCode = this.data.hashCode() * 31;
        PagingMetaDto pagingMetaDto = this.meta;
        return hashCode + (pagingMetaDto == null ? 0 : pagingMetaDto.hashCode());
    }

    public final String toString() {
        return "StreamersDto(data=" + this.data + ", meta=" + this.meta + ")";
    }
}
