/*
 * Holds a pair of strings, param and message, and converts it to and from kotlinx.serialization
 * formats through the nested $serializer, which Companion.serializer() hands out. deserialize
 * reads elements in whatever order the decoder yields them and records in a bit mask which ones it
 * saw. It then passes that mask to the synthetic constructor, which rejects the object unless both
 * elements were present. serialize writes both elements in index order. equals and hashCode
 * compare both fields and allow message to be null.
 */
package com.da.core_data;

import com.quatenia.studio.Intrinsics;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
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

@kotlinx.serialization.Serializable
public final class DaValidityParam {
    /**
     * Static entry point for format code; serializer() always returns the one shared $serializer
     * rather than building a new one.
     */
    public static final Companion Companion = new Companion();
    /**
     * Element 0, encoded as a plain non-null string; hashCode dereferences it directly.
     */
    public final String param;
    /**
     * Element 1, encoded through a nullable wrapper, so an explicit null in the input still counts
     * as seen and is stored here.
     */
    public final String message;

    /**
     * seen is the mask built by deserialize: bit 0 for param, bit 1 for message. For example, only
     * param read gives seen = 1, and 1 & 3 = 1, which is not 3, so construction fails.
     */
    public DaValidityParam(int seen, String param, String message) {
        // Both elements are required; the mask of seen elements must have bits 0 and 1 set
        if (3 != (seen & 3)) {
            // The descriptor lets the exception name which of the two elements was absent.
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.param = param;
        this.message = message;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Built once in the static block and shared by every encode and decode call.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            // The array order matches element indices 0 and 1; only message is wrapped as
            // nullable.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        private $serializer() {
        }

        static {
            // 2 is the element count; the names added below are the keys written on encode and
            // matched on decode, and false marks neither element as optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.DaValidityParam", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("param", false);
            pluginGeneratedSerialDescriptor.addElement("message", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final DaValidityParam deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            boolean reading = true;
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            Object obj = null;
            String str = null;
            int i = 0;
            while (reading) {
                // Returns -1 once no elements remain; otherwise the index from the descriptor, in
                // input order rather than declaration order.
                int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                if (decodeElementIndex == -1) {
                    reading = false;
                } else if (decodeElementIndex == 0) {
                    str = beginStructure.decodeStringElement(serialDescriptor, 0);
                    i |= 1;
                } else if (decodeElementIndex == 1) {
                    // The previous value is passed as the old value, so if message appears twice
                    // the later read is kept.
                    obj = beginStructure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, obj);
                    i |= 2;
                } else {
                    // Any index other than 0 or 1 aborts decoding.
                    throw new UnknownFieldException(decodeElementIndex);
                }
            }
            beginStructure.endStructure(serialDescriptor);
            // If message never appeared, obj is still null but bit 1 is unset, so the constructor
            // throws instead of yielding a null message.
            return new DaValidityParam(i, str, (String) obj);
        }

        public final void serialize(Encoder encoder, DaValidityParam daValidityParam) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(daValidityParam, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            beginStructure.encodeStringElement(serialDescriptor, 0, daValidityParam.param);
            // A null message is written as an encoded null rather than being skipped, so decoding
            // it back sets bit 1.
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, daValidityParam.message);
            beginStructure.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for the untyped interface method; an object of another type fails the cast
            // with ClassCastException.
            serialize(encoder, (DaValidityParam) o);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no parameter serializers.
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final boolean equals(Object object) {
        Object obj = object;
        if (this == obj) {
            return true;
        }
        if (obj instanceof DaValidityParam) {
            DaValidityParam daValidityParam = (DaValidityParam) obj;
            if (!Intrinsics.areEqual(this.param, daValidityParam.param)) {
                return false;
            }
            return Intrinsics.areEqual(this.message, daValidityParam.message);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Yields param.hashCode() * 31 plus message's hash, or plus 0 when message is null; e.g. a
        // null message gives param.hashCode() * 31.
        int hashCode = this.param.hashCode() * 31;
        String str = this.message;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        String str = "DaValidityParam(param=";
        String str2 = ", message=";
        // Produces, for example, DaValidityParam(param=x, message=null).
        return str + this.param + str2 + this.message + ")";
    }

}
