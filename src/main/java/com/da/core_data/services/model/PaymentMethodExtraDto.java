package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.BuiltinSerializers;
import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.Dp;
import com.quatenia.studio.Fo;
import com.quatenia.studio.Mk;
import com.quatenia.studio.ka;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.d;

/**
 * Wraps a single phone element of type d. The element must appear, but its value may be null.
 */
public final class PaymentMethodExtraDto {
    public static final Companion Companion = new Companion();
    public final d phone;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements Mk {
        private static final PluginGeneratedSerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        private $serializer() {
            super();
        }

        @Override
        public KSerializer[] childSerializers() {
            // The nullable wrapper is what lets phone be read and written as null.
            return new KSerializer[]{BuiltinSerializers.nullable(Dp.a)};
        }

        @Override
        public PaymentMethodExtraDto deserialize(
           Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            ka composite = decoder.beginStructure(descriptor);
            boolean reading = true;
            Object phone = null;
            int seen = 0;
            while(reading) {
                int index = composite.l(descriptor);
                if(index == -1) {
                    reading = false;
                }
                else {
                    // Only index 0 exists. Any index other than -1 or 0 throws
                    // UnknownFieldException.
                    if(index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    phone = composite.q(descriptor, 0, Dp.a, phone);
                    // Plain assignment is enough because there is only one bit. A repeated phone
                    // element overwrites the earlier value.
                    seen = 1;
                }
            }

            composite.n(descriptor);
            return new PaymentMethodExtraDto(seen, ((d)phone));
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object object1) {
            this.serialize(encoder, ((PaymentMethodExtraDto)object1));
        }

        public void serialize(Encoder encoder, PaymentMethodExtraDto paymentMethodExtraDto) {
            Fo.p(encoder, "encoder");
            Fo.p(paymentMethodExtraDto, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            AG composite = encoder.beginStructure(serialDescriptor);
            composite.p(serialDescriptor, 0, Dp.a, paymentMethodExtraDto.phone);
            composite.v(serialDescriptor);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.PaymentMethodExtraDto", serializer, 1);
            serialDescriptor.addElement("phone", false);
            descriptor = serialDescriptor;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        // Equal only to another PaymentMethodExtraDto whose phone compares equal, including both
        // being null.
        return object instanceof PaymentMethodExtraDto ? Fo.g(this.phone, ((PaymentMethodExtraDto)object).phone) : false;
    }

    @Override
    public final int hashCode() {
        // A null phone hashes to 0. Otherwise the hash comes from phone's a member, not from phone
        // itself.
        return this.phone == null ? 0 : this.phone.a.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PaymentMethodExtraDto(phone=");
        stringBuilder.append(this.phone);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public PaymentMethodExtraDto(int seen0, d phone) {
        super();
        // the only field is required
        if(1 != (seen0 & 1)) {
            ChainCleaner.throwMissingFieldException(seen0, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.phone = phone;
    }
}
