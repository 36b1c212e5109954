/*
 * Holds one donor entry (name, avatar, amount) and maps it to and from the kotlinx.serialization
 * elements "name", "avatar" and "amount". $serializer.deserialize collects the values plus a bit
 * mask of which elements arrived, then hands both to the four-argument constructor. That
 * constructor rejects input lacking name or amount and sets avatar to "" when it is absent.
 * serialize writes the fields back in descriptor index order and leaves out an empty avatar unless
 * the format asks for defaults, so decoding that output rebuilds the same object.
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

public final class TopDonaterDto {
    public static final Companion Companion = new Companion();

    public final String name;
    public final String avatar;
    public final int amount;

    // seen is the bit mask of the fields that were present in the input
    public TopDonaterDto(int seen, int amount, String name, String avatar) {
        // Bits follow the descriptor indices: 1 is name, 2 is avatar, 4 is amount, so the required
        // mask 5 is name plus amount. With only name and avatar present, seen is 3 and 3 & 5 = 1,
        // which is not 5, so throwMissingFieldException raises the missing-field error for the
        // absent element.
        if (5 != (seen & 5)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 5, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        // Avatar is the only optional element, so when bit 2 is clear the default "" is used
        // instead of whatever the argument holds.
        if ((seen & 2) == 0) {
            this.avatar = "";
        } else {
            this.avatar = avatar;
        }
        this.amount = amount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopDonaterDto)) {
            return false;
        }
        TopDonaterDto topDonaterDto = (TopDonaterDto) obj;
        if (!Intrinsics.areEqual(this.name, topDonaterDto.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatar, topDonaterDto.avatar)) {
            return false;
        }
        return this.amount == topDonaterDto.amount;
    }

    @Override
    public int hashCode() {
        // Name and avatar are folded in through MiscUtils.hashStringMix, then amount's
        // Integer.hashCode (the int itself) is added; these are the fields equals compares, so
        // equal objects hash alike.
        int m = MiscUtils.hashStringMix(this.name.hashCode() * 31, 31, this.avatar);
        return Integer.hashCode(this.amount) + m;
    }

    @Override
    public String toString() {
        return MiscUtils.appendIntString(new StringBuilder("TopDonaterDto(name=").append(this.name).append(", avatar=").append(this.avatar).append(", amount="), this.amount, ")");
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Element order fixes the indices 0, 1 and 2 used by deserialize and serialize and the
            // mask bits 1, 2 and 4; the true flag marks avatar optional, matching the
            // constructor's default.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.TopDonaterDto", INSTANCE, 3);
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("avatar", true);
            serialDescriptor.addElement("amount", false);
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
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Positions must line up with the descriptor indices: two string serializers for name
            // and avatar, then the int serializer for amount.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public final TopDonaterDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            String name = null;
            String avatar = null;
            int amount = 0;
            // Collects one bit per decoded element; elements may come in any order, and a repeated
            // element overwrites the earlier value while its bit stays set.
            int seen = 0;
            boolean decoding = true;
            while (decoding) {
                int index = beginStructure.decodeElementIndex(serialDescriptor);
                // decodeElementIndex returns -1 once the structure has no more elements, which
                // ends the loop; any index outside 0 to 2 raises UnknownFieldException.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    name = beginStructure.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    avatar = beginStructure.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    amount = beginStructure.decodeIntElement(serialDescriptor, 2);
                    seen |= 4;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            return new TopDonaterDto(seen, amount, name, avatar);
        }

        public final void serialize(Encoder encoder, TopDonaterDto topDonaterDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(topDonaterDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeStringElement(serialDescriptor, 0, topDonaterDto.name);
            // Avatar is written only when the format asks for defaults or it differs from ""; an
            // omitted avatar decodes back to "" through the constructor, so the value survives a
            // round trip.
            boolean encodeDefaults = beginStructure.shouldEncodeElementDefault(serialDescriptor, 1);
            String avatar = topDonaterDto.avatar;
            if (encodeDefaults || !Intrinsics.areEqual(avatar, "")) {
                beginStructure.encodeStringElement(serialDescriptor, 1, avatar);
            }
            beginStructure.encodeIntElement(serialDescriptor, 2, topDonaterDto.amount);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            serialize(encoder, (TopDonaterDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
