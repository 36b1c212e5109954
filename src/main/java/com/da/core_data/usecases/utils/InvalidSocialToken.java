/*
 * Models an error body: an object with one required "error" element, which holds a required "code"
 * string and an optional "detail" string. Each class has a singleton serializer and a Companion
 * that returns it. Deserializing walks element indexes and records the fields it sees in a bit
 * mask. The constructor takes that mask, rejects a missing required field and fills defaults for
 * absent optional ones. Serializing writes the outer element through the nested serializer, so the
 * nested rules for omitting "detail" still apply.
 */
package com.da.core_data.usecases.utils;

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

public final class InvalidSocialToken {
    public static final Companion Companion = new Companion();
    /**
     * Required element, so every constructed instance has had it supplied during decoding.
     */
    public final Error error;

    public static final class Error {
        public static final Companion Companion = new Companion();

        public final String code;
        /**
         * Holds "" whenever the decoded input had no detail element, so an absent detail and an
         * empty one look the same afterwards.
         */
        public final String detail;

        /**
         * Serializer singleton for Error. Its descriptor fixes "code" at element index 0
         * (required) and "detail" at index 1 (optional), and both deserialize and serialize rely
         * on these indexes.
         */
        public static final class $serializer implements Mk {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                $serializer $serializer = new $serializer();
                INSTANCE = $serializer;
                // The element count of 2 and the order of the addElement calls set the index
                // space, so only 0 and 1 are valid element indexes later.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =
                        new PluginGeneratedSerialDescriptor("com.da.core_data.usecases.utils.InvalidSocialToken.Error", $serializer, 2);
                pluginGeneratedSerialDescriptor.addElement("code", false);
                pluginGeneratedSerialDescriptor.addElement("detail", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public final KSerializer[] childSerializers() {
                FG stringSerializer = FG.a;
                // One serializer per descriptor element, in descriptor order; both slots get the
                // same one.
                return new KSerializer[]{stringSerializer, stringSerializer};
            }

            @Override
            public final Error deserialize(Decoder decoder) {
                Fo.p(decoder, "decoder");
                SerialDescriptor serialDescriptor = descriptor;
                ka compositeDecoder = decoder.a(serialDescriptor);
                String code = null;
                boolean decoding = true;
                // Bit 1 marks code and bit 2 marks detail. For example, input with only code gives
                // 1, both fields give 3 and only detail gives 2.
                int seenFields = 0;
                String detail = null;
                while (decoding) {
                    int index = compositeDecoder.l(serialDescriptor);
                    // Index -1 ends the loop. Elements may arrive in either order, and a repeated
                    // element overwrites the earlier value while its bit stays set.
                    if (index == -1) {
                        decoding = false;
                    } else if (index == 0) {
                        code = compositeDecoder.h(serialDescriptor, 0);
                        seenFields |= 1;
                    } else {
                        if (index != 1) {
                            // Any index other than 0 or 1 aborts decoding with
                            // UnknownFieldException carrying that index. The decoder is then not
                            // closed.
                            throw new UnknownFieldException(index);
                        }
                        detail = compositeDecoder.h(serialDescriptor, 1);
                        seenFields |= 2;
                    }
                }
                // Reached only after the loop ends normally, so the structure is closed once per
                // successful decode.
                compositeDecoder.n(serialDescriptor);
                return new Error(seenFields, code, detail);
            }

            @Override
            public final SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public final KSerializer[] typeParametersSerializers() {
                return Fo.e_2;
            }

            public final void serialize(Encoder encoder, Error error) {
                Fo.p(encoder, "encoder");
                Fo.p(error, "value");
                SerialDescriptor serialDescriptor = descriptor;
                AG compositeEncoder = encoder.a(serialDescriptor);
                // Code is always written, as element 0.
                compositeEncoder.u(serialDescriptor, 0, error.code);
                // "detail" is written when defaults are encoded or when it differs from its default
                boolean encodeDefaults = compositeEncoder.f.a;
                String detail = error.detail;
                if (encodeDefaults || !Fo.g(detail, "")) {
                    compositeEncoder.u(serialDescriptor, 1, detail);
                }
                compositeEncoder.v(serialDescriptor);
            }

            @Override
            public final void serialize(Encoder encoder, Object obj) {
                // Bridge for the untyped interface method: any value that is not an Error raises
                // ClassCastException here.
                serialize(encoder, (Error) obj);
            }
        }

        public static final class Companion {
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }

        /**
         * Construction never completes when bit 1 is clear: either the call before throw null
         * throws, or throw null raises NullPointerException. For example, mask 2 (detail only)
         * fails here, and mask 1 produces detail "".
         */
        public Error(int seenFields, String code, String detail) {
            if (1 != (seenFields & 1)) {
                cd.S(seenFields, 1, $serializer.descriptor);
                throw null;
            }
            this.code = code;
            if ((seenFields & 2) == 0) {
                this.detail = "";
            } else {
                this.detail = detail;
            }
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            Error error = (Error) obj;
            return Fo.g(this.code, error.code) && Fo.g(this.detail, error.detail);
        }

        public final int hashCode() {
            // Matches equals by using both fields. For example, code "a" (hash 97) with detail ""
            // (hash 0) gives 97 * 31 + 0 = 3007.
            return this.detail.hashCode() + (this.code.hashCode() * 31);
        }

        public final String toString() {
            return "Error(code=" + this.code + ", detail=" + this.detail + ")";
        }
    }

    /**
     * Serializer singleton for the outer object, with one required element "error" at index 0.
     */
    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor =
                    new PluginGeneratedSerialDescriptor("com.da.core_data.usecases.utils.InvalidSocialToken", $serializer, 1);
            // Marked non-optional, so the constructor requires its bit.
            pluginGeneratedSerialDescriptor.addElement("error", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{Error.$serializer.INSTANCE};
        }

        @Override
        public final InvalidSocialToken deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            ka compositeDecoder = decoder.a(serialDescriptor);
            boolean decoding = true;
            int seenFields = 0;
            Object error = null;
            while (decoding) {
                int index = compositeDecoder.l(serialDescriptor);
                if (index == -1) {
                    decoding = false;
                } else {
                    if (index != 0) {
                        // Index 0 is the only element this descriptor defines, so every other
                        // index aborts decoding.
                        throw new UnknownFieldException(index);
                    }
                    error = compositeDecoder.x(serialDescriptor, 0, Error.$serializer.INSTANCE, error);
                    // Assigned rather than or-ed because there is only one element bit. A repeated
                    // "error" leaves it at 1.
                    seenFields = 1;
                }
            }
            compositeDecoder.n(serialDescriptor);
            return new InvalidSocialToken(seenFields, (Error) error);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        public final void serialize(Encoder encoder, InvalidSocialToken invalidSocialToken) {
            Fo.p(encoder, "encoder");
            Fo.p(invalidSocialToken, "value");
            SerialDescriptor serialDescriptor = descriptor;
            AG compositeEncoder = encoder.a(serialDescriptor);
            // The nested value is written through Error's serializer, which applies its own rule
            // for omitting detail.
            compositeEncoder.q(serialDescriptor, 0, Error.$serializer.INSTANCE, invalidSocialToken.error);
            compositeEncoder.v(serialDescriptor);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (InvalidSocialToken) obj);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Same mask check as Error: without bit 1 the call below or throw null ends construction with
     * an exception.
     */
    public InvalidSocialToken(int seenFields, Error error) {
        if (1 == (seenFields & 1)) {
            this.error = error;
        } else {
            cd.S(seenFields, 1, $serializer.descriptor);
            throw null;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidSocialToken)) {
            return false;
        }
        return Fo.g(this.error, ((InvalidSocialToken) obj).error);
    }

    public final int hashCode() {
        // Delegates to the nested Error, so the two are equal or unequal together with equals.
        return this.error.hashCode();
    }

    public final String toString() {
        return "InvalidSocialToken(error=" + this.error + ")";
    }
}
