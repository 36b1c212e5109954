package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.AmountSerializer;
import com.quatenia.studio.BuiltinSerializers;
import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.Mk;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.ka;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * All eight elements must be present: the mask is 255. Three of them are nullable values:
 * min_amount_converted, max_amount_converted and addition. They still have to appear, but an
 * explicit null counts as present.
 */
public final class PaymentMethodDto {
    public static final Companion Companion = new Companion();
    public final PaymentMethodExtraDto addition;
    public final String currency;
    public final String key;
    public final String title;
    public final double maxAmount;
    public final Double maxAmountConverted;
    public final double minAmount;
    public final Double minAmountConverted;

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
            // Slots follow element indices 0..7. The two amounts at 2 and 3 are non-null. Indices
            // 5, 6 and 7 are wrapped as nullable.
            AmountSerializer amountSerializer = AmountSerializer.INSTANCE;
            KSerializer kSerializer = BuiltinSerializers.nullable(amountSerializer);
            KSerializer kSerializer1 = BuiltinSerializers.nullable(amountSerializer);
            return new KSerializer[]{FG.a, FG.a, amountSerializer, amountSerializer, FG.a, kSerializer, kSerializer1, BuiltinSerializers.nullable(PaymentMethodExtraDto.$serializer.INSTANCE)};
        }

        @Override
        public PaymentMethodDto deserialize(
           Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            ka composite = decoder.beginStructure(descriptor);
            // The nullable values are held as Object and handed back on each read. They are cast
            // to Double or PaymentMethodExtraDto only at construction.
            Object minAmountConverted = null;
            String key = null;
            String title = null;
            String currency = null;
            // These 0.0 defaults never reach a built object. If either amount is absent, its bit
            // stays clear and the constructor throws.
            double minAmount = 0.0;
            double maxAmount = 0.0;
            boolean reading = true;
            // Bits 1, 2, 4, 8, 16, 0x20, 0x40, 0x80 track indices 0..7. A complete object gives
            // 255.
            int seen = 0;
            Object maxAmountConverted = null;
            Object addition = null;
            while(reading) {
                int index = composite.l(descriptor);
                switch(index) {
                    case -1: {
                        reading = false;
                        break;
                    }
                    case 0: {
                        key = composite.h(descriptor, 0);
                        seen |= 1;
                        break;
                    }
                    case 1: {
                        title = composite.h(descriptor, 1);
                        seen |= 2;
                        break;
                    }
                    case 2: {
                        minAmount = composite.r(descriptor, 2);
                        seen |= 4;
                        break;
                    }
                    case 3: {
                        maxAmount = composite.r(descriptor, 3);
                        seen |= 8;
                        break;
                    }
                    case 4: {
                        currency = composite.h(descriptor, 4);
                        seen |= 16;
                        break;
                    }
                    case 5: {
                        // The previous value is passed back in, so a repeated element replaces it.
                        minAmountConverted = composite.q(descriptor, 5, AmountSerializer.INSTANCE, minAmountConverted);
                        seen |= 0x20;
                        break;
                    }
                    case 6: {
                        maxAmountConverted = composite.q(descriptor, 6, AmountSerializer.INSTANCE, maxAmountConverted);
                        seen |= 0x40;
                        break;
                    }
                    case 7: {
                        addition = composite.q(descriptor, 7, PaymentMethodExtraDto.$serializer.INSTANCE, addition);
                        seen |= 0x80;
                        break;
                    }
                    default: {
                        throw new UnknownFieldException(index);
                    }
                }
            }

            composite.n(descriptor);
            // Here the argument order matches the element order, with seen first.
            return new PaymentMethodDto(seen, key, title, minAmount, maxAmount, currency, ((Double)minAmountConverted), ((Double)maxAmountConverted), ((PaymentMethodExtraDto)addition));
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
            this.serialize(encoder, ((PaymentMethodDto)object1));
        }

        public void serialize(Encoder encoder, PaymentMethodDto paymentMethodDto) {
            Fo.p(encoder, "encoder");
            Fo.p(paymentMethodDto, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            AG composite = encoder.beginStructure(serialDescriptor);
            composite.u(serialDescriptor, 0, paymentMethodDto.key);
            composite.u(serialDescriptor, 1, paymentMethodDto.title);
            // Elements 2 and 3 each take a pair of calls: the index goes to the first call and the
            // value to the second. Keep each pair adjacent and in this order.
            composite.h(serialDescriptor, 2);
            composite.g(paymentMethodDto.minAmount);
            composite.h(serialDescriptor, 3);
            composite.g(paymentMethodDto.maxAmount);
            composite.u(serialDescriptor, 4, paymentMethodDto.currency);
            AmountSerializer amountSerializer = AmountSerializer.INSTANCE;
            // Elements 5..7 go through the call that takes a serializer, matching the nullable
            // entries in childSerializers.
            composite.p(serialDescriptor, 5, amountSerializer, paymentMethodDto.minAmountConverted);
            composite.p(serialDescriptor, 6, amountSerializer, paymentMethodDto.maxAmountConverted);
            composite.p(serialDescriptor, 7, PaymentMethodExtraDto.$serializer.INSTANCE, paymentMethodDto.addition);
            composite.v(serialDescriptor);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.PaymentMethodDto", serializer, 8);
            serialDescriptor.addElement("key", false);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("min_amount", false);
            serialDescriptor.addElement("max_amount", false);
            serialDescriptor.addElement("currency", false);
            serialDescriptor.addElement("min_amount_converted", false);
            serialDescriptor.addElement("max_amount_converted", false);
            // Every element is marked non-optional, so the nullable ones must still be present in
            // the input.
            serialDescriptor.addElement("addition", false);
            descriptor = serialDescriptor;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof PaymentMethodDto)) {
            return false;
        }
        if(!Fo.g(this.key, ((PaymentMethodDto)object).key)) {
            return false;
        }
        if(!Fo.g(this.title, ((PaymentMethodDto)object).title)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This agrees
        // with the Double.hashCode used in hashCode.
        if(Double.compare(this.minAmount, ((PaymentMethodDto)object).minAmount) != 0) {
            return false;
        }
        if(Double.compare(this.maxAmount, ((PaymentMethodDto)object).maxAmount) != 0) {
            return false;
        }
        if(!Fo.g(this.currency, ((PaymentMethodDto)object).currency)) {
            return false;
        }
        if(!Fo.g(this.minAmountConverted, ((PaymentMethodDto)object).minAmountConverted)) {
            return false;
        }
        if(!Fo.g(this.maxAmountConverted, ((PaymentMethodDto)object).maxAmountConverted)) {
            return false;
        }
        return Fo.g(this.addition, ((PaymentMethodDto)object).addition);
    }

    @Override
    public final int hashCode() {
        int result = MiscUtils.hashAppend(this.key.hashCode() * 31, 31, this.title);
        // Uses Double.hashCode so the hash agrees with the Double.compare checks in equals.
        result = (Double.hashCode(this.minAmount) + result) * 31;
        result = MiscUtils.hashAppend((Double.hashCode(this.maxAmount) + result) * 31, 31, this.currency);
        // A null converted amount or a null addition contributes 0 before the next multiply by 31.
        result = (result + (this.minAmountConverted == null ? 0 : this.minAmountConverted.hashCode())) * 31;
        result = (result + (this.maxAmountConverted == null ? 0 : this.maxAmountConverted.hashCode())) * 31;
        return result + (this.addition != null ? this.addition.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PaymentMethodDto(key=");
        stringBuilder.append(this.key);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", min_amount=");
        stringBuilder.append(this.minAmount);
        stringBuilder.append(", max_amount=");
        stringBuilder.append(this.maxAmount);
        stringBuilder.append(", currency=");
        stringBuilder.append(this.currency);
        stringBuilder.append(", min_amount_converted=");
        stringBuilder.append(this.minAmountConverted);
        stringBuilder.append(", max_amount_converted=");
        stringBuilder.append(this.maxAmountConverted);
        stringBuilder.append(", addition=");
        stringBuilder.append(this.addition);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    /**
     * For example, input without addition gives seen0 = 127. 127 & 255 = 127, which is not 255, so
     * this throws even though addition itself may be null.
     */
    public PaymentMethodDto(int seen0, String key, String title, double minAmount, double maxAmount, String currency, Double minAmountConverted, Double maxAmountConverted, PaymentMethodExtraDto addition) {
        super();
        // all eight fields are required
        if(255 != (seen0 & 255)) {
            ChainCleaner.throwMissingFieldException(seen0, 255, $serializer.INSTANCE.getDescriptor());
            throw null;
        }

        this.key = key;
        this.title = title;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.currency = currency;
        this.minAmountConverted = minAmountConverted;
        this.maxAmountConverted = maxAmountConverted;
        this.addition = addition;
    }
}
