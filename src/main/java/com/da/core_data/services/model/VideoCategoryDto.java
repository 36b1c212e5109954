/*
 * Holds a category id and title, serialized with kotlinx.serialization as the two required
 * elements "id" and "title". The no-argument constructor yields the fixed pair id "1" and title
 * "Film & Animation" without the presence check. $serializer.deserialize fills both values and a
 * presence mask and passes them to the three-argument constructor, which needs both bits set.
 * serialize writes id and then title. equals and hashCode use the same two fields.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.Mk;
import com.quatenia.studio.cd;
import com.quatenia.studio.ka;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class VideoCategoryDto {
    public static final Companion Companion = new Companion();
    public final String id;
    public final String title;

    public VideoCategoryDto() {
        this.id = "1";
        this.title = "Film & Animation";
    }

    // seen is the bit mask of the fields that were present in the input
    public VideoCategoryDto(int seen, String id, String title) {
        // Bit 1 is id and bit 2 is title, and both are required, so the mask is 3. Input holding
        // only title gives seen 2, and 2 & 3 = 2, not 3, so the cd.S branch runs before either
        // field is assigned.
        if (3 != (seen & 3)) {
            cd.S(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoCategoryDto)) {
            return false;
        }
        VideoCategoryDto videoCategoryDto = (VideoCategoryDto) obj;
        if (!Fo.g(this.id, videoCategoryDto.id)) {
            return false;
        }
        if (!Fo.g(this.title, videoCategoryDto.title)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For the no-argument instance, "1".hashCode() is 49, and 49 × 31 = 1519, to which the
        // title's hash is added; swapping id and title changes the result because only id is
        // multiplied.
        return this.title.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "VideoCategoryDto(id=" + this.id + ", title=" + this.title + ")";
    }

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Order fixes index 0 for id and 1 for title and the bits 1 and 2; both are added with
            // false, so neither is optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.VideoCategoryDto", INSTANCE, 2);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("title", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer kSerializer = FG.a;
            return new KSerializer[]{kSerializer, kSerializer};
        }

        @Override
        public final VideoCategoryDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            ka beginStructure = decoder.beginStructure(serialDescriptor);
            String id = null;
            String title = null;
            boolean decoding = true;
            int seen = 0;
            while (decoding) {
                // -1 ends the loop, an index other than 0 or 1 raises UnknownFieldException, and a
                // repeated element overwrites the earlier value.
                int index = beginStructure.l(serialDescriptor);
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    id = beginStructure.h(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    title = beginStructure.h(serialDescriptor, 1);
                    seen |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            beginStructure.n(serialDescriptor);
            // The constructor, not this loop, checks that both elements arrived.
            return new VideoCategoryDto(seen, id, title);
        }

        public final void serialize(Encoder encoder, VideoCategoryDto videoCategoryDto) {
            Fo.p(encoder, "encoder");
            Fo.p(videoCategoryDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            AG beginStructure = encoder.beginStructure(serialDescriptor);
            // Both elements are written unconditionally in index order, since neither has a
            // default to skip.
            beginStructure.u(serialDescriptor, 0, videoCategoryDto.id);
            beginStructure.u(serialDescriptor, 1, videoCategoryDto.title);
            beginStructure.v(serialDescriptor);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            serialize(encoder, (VideoCategoryDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
