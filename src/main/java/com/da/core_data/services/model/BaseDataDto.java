/*
 * Generic envelope with a single element, "data", whose serializer is supplied at run time.
 * Companion.serializer takes the serializer for T and wraps it in a new $serializer, which builds
 * its own descriptor and uses the supplied serializer to read and write the data element. That
 * serializer also reports the supplied one as its type-parameter serializer. A class-level
 * descriptor, built without an owning serializer, lets the mask-checking constructor report a
 * missing field without needing a serializer instance.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class BaseDataDto<T> {
    public static final Companion Companion = new Companion();
    public static final PluginGeneratedSerialDescriptor dataDescriptor;
    public final T data;

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.BaseDataDto",
                null, 1);
        serialDescriptor.addElement("data", false);
        dataDescriptor = serialDescriptor;
    }

    // Used by the serializer; fails when a required field was not read
    public BaseDataDto(int seen, T data) {
        // A single bit marks data as read; seen = 0 fails and names the element through
        // dataDescriptor.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, dataDescriptor);
            throw null;
        }
        this.data = data;
    }

    @Override
    public final String toString() {
        return "BaseDataDto(data=" + this.data + ")";
    }

    @Override
    public final boolean equals(Object prime) {
        if (this == prime) {
            return true;
        }
        if (!(prime instanceof BaseDataDto)) {
            return false;
        }
        BaseDataDto dto = (BaseDataDto) prime;
        if (!Intrinsics.areEqual(this.data, dto.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object data = this.data;
        // A null data hashes to 0, consistent with areEqual treating two nulls as equal.
        return data == null ? 0 : data.hashCode();
    }

    public static final class Companion {
        /**
         * Builds a new serializer on every call; nothing is cached between calls.
         */
        public final <T0> KSerializer serializer(KSerializer typeSerial0) {
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            return new $serializer<>(typeSerial0);
        }
    }

    public static final class $serializer<T> implements GeneratedSerializer {
        private final PluginGeneratedSerialDescriptor descriptor;
        private KSerializer typeSerial0;

        /**
         * Kept private so every instance is created through the public constructor below, which
         * also sets typeSerial0; the descriptor registers this instance as its owner.
         */
        private $serializer() {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.BaseDataDto",
                    this, 1);
            serialDescriptor.addElement("data", false);
            this.descriptor = serialDescriptor;
        }

        public $serializer(KSerializer typeSerial0) {
            // Delegating to this() first builds the descriptor; only then is typeSerial0 checked
            // for null and stored.
            this();
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            this.typeSerial0 = typeSerial0;
        }

        private final KSerializer getTypeSerial0() {
            return this.typeSerial0;
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{this.typeSerial0};
        }

        @Override
        public BaseDataDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Object data = null;
            int shouldContinue = 1;
            int seen = 0;
            while (shouldContinue != 0) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // The supplied serializer decodes the payload. The previous value is passed
                    // along for a repeated data element.
                    data = input.decodeSerializableElement(descriptor, 0, this.typeSerial0, data);
                    seen = 1;
                    continue;
                }
                shouldContinue = 0;
            }
            input.endStructure(descriptor);
            return new BaseDataDto(seen, data);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return this.descriptor;
        }

        public void serialize(Encoder encoder, BaseDataDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Writes data with the same supplied serializer that deserialize reads it with.
            output.encodeSerializableElement(descriptor, 0, this.typeSerial0, value.data);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (BaseDataDto) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // Reports the supplied serializer as the one for T. The non-generic classes here
            // return an empty array instead.
            return new KSerializer[]{this.typeSerial0};
        }
    }
}
