/*
 * Models a group with id, title, member count and avatar, whose kotlinx.serialization serial name
 * is "image_uri". deserialize records which elements arrived in a bit mask and passes it to the
 * five-argument constructor. That constructor requires id and title and substitutes 0 for a
 * missing member count and null for a missing avatar. serialize mirrors those defaults by skipping
 * a zero member count and a null avatar unless the format asks for defaults, so decoding its
 * output yields equal values.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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

public final class VKGroupDto {
    public static final Companion Companion = new Companion();

    public final String id;
    public final String title;
    public final int members;
    public final String avatar;

    // seen is the bit mask of the fields that were present in the input
    public VKGroupDto(int seen, int members, String id, String title, String avatar) {
        // Bits are 1 for id, 2 for title, 4 for members and 8 for avatar, so the required mask is
        // 3. Input with only id and members gives seen 5, and 5 & 3 = 1, not 3, so
        // throwMissingFieldException reports the missing title.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.title = title;
        // When bit 4 or bit 8 is clear, members falls back to 0 and avatar to null, whatever the
        // arguments hold.
        if ((seen & 4) == 0) {
            this.members = 0;
        } else {
            this.members = members;
        }
        if ((seen & 8) == 0) {
            this.avatar = null;
        } else {
            this.avatar = avatar;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VKGroupDto)) {
            return false;
        }
        VKGroupDto vKGroupDto = (VKGroupDto) obj;
        if (!Intrinsics.areEqual(this.id, vKGroupDto.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, vKGroupDto.title)) {
            return false;
        }
        if (this.members != vKGroupDto.members) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatar, vKGroupDto.avatar)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // id and title go through hashStringMix and members through hashIntMix, then the avatar
        // hash is added (0 when null), covering the same four fields as equals.
        int m = MiscUtils.hashIntMix(this.members, MiscUtils.hashStringMix(this.id.hashCode() * 31, 31, this.title), 31);
        String str = this.avatar;
        return m + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return MiscUtils.appendStrings(new StringBuilder("VKGroupDto(id=").append(this.id).append(", title=").append(this.title).append(", members=").append(this.members).append(", avatar="), this.avatar, ")");
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Order fixes indices 0 to 3 and bits 1, 2, 4 and 8; the true flags mark members and
            // image_uri optional, matching the constructor defaults.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.VKGroupDto", INSTANCE, 4);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("members", true);
            serialDescriptor.addElement("image_uri", true);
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
            KSerializer kSerializer = StringSerializer.INSTANCE;
            // Only the avatar serializer is wrapped by getNullable, so image_uri may carry an
            // explicit null; the other three positions must decode non-null values.
            return new KSerializer[]{kSerializer, kSerializer, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(kSerializer)};
        }

        @Override
        public final VKGroupDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // Held as Object because decodeNullableSerializableElement receives the previous value
            // and returns an untyped result; an explicit null sets bit 8 and gives the same null
            // as absence.
            Object avatar = null;
            boolean decoding = true;
            int seen = 0;
            int members = 0;
            String id = null;
            String title = null;
            while (decoding) {
                int index = beginStructure.decodeElementIndex(serialDescriptor);
                // -1 signals the end of the structure; indices beyond 3 raise
                // UnknownFieldException, and a repeated element overwrites the earlier value.
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    id = beginStructure.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index == 1) {
                    title = beginStructure.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                } else if (index == 2) {
                    members = beginStructure.decodeIntElement(serialDescriptor, 2);
                    seen |= 4;
                } else if (index == 3) {
                    avatar = beginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, avatar);
                    seen |= 8;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            return new VKGroupDto(seen, members, id, title, (String) avatar);
        }

        public final void serialize(Encoder encoder, VKGroupDto vKGroupDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(vKGroupDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeStringElement(serialDescriptor, 0, vKGroupDto.id);
            beginStructure.encodeStringElement(serialDescriptor, 1, vKGroupDto.title);
            boolean encodeDefaults = beginStructure.shouldEncodeElementDefault(serialDescriptor, 2);
            int members = vKGroupDto.members;
            // A zero member count is omitted unless defaults are requested; decoding restores 0
            // through the constructor.
            if (encodeDefaults || members != 0) {
                beginStructure.encodeIntElement(serialDescriptor, 2, members);
            }
            boolean encodeDefaultAvatar = beginStructure.shouldEncodeElementDefault(serialDescriptor, 3);
            String avatar = vKGroupDto.avatar;
            // A null avatar is skipped unless defaults are requested; when written, it goes
            // through the nullable path so an explicit null is allowed.
            if (encodeDefaultAvatar || avatar != null) {
                beginStructure.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, avatar);
            }
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            serialize(encoder, (VKGroupDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
