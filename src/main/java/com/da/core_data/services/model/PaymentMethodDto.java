/*
 * Holds one payment method (key, title, minimum and maximum amounts, currency, two optional
 * converted amounts and an optional PaymentMethodExtraDto) and maps it to and from a
 * kotlinx.serialization structure of eight elements. The nested serializer singleton owns the
 * descriptor. Encoding writes elements 0–7 in order, while decoding accepts them in any order and
 * records one bit per element. Every element is marked required, so the three nullable ones must
 * still appear in the input even when their value is null. The nested extra object is written and
 * read by PaymentMethodExtraDto's own serializer, and equals, hashCode and toString cover all
 * eight fields.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PaymentMethodDto {
    public static final Companion Companion = new Companion();
    /**
     * Nullable; its element must still be present in decoded input.
     */
    public final PaymentMethodExtraDto addition;
    public final String currency;
    public final String key;
    public final String title;
    /**
     * Primitive double, so it can never be null; equals compares it with Double.compare.
     */
    public final double maxAmount;
    /**
     * Boxed Double, so null is a valid value; it is written and read through a nullable Double
     * serializer.
     */
    public final Double maxAmountConverted;
    public final double minAmount;
    public final Double minAmountConverted;

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        private static final PluginGeneratedSerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        private $serializer() {
            super();
        }

        @Override
        public KSerializer[] childSerializers() {
            DoubleSerializer amountSerializer = DoubleSerializer.INSTANCE;
            KSerializer kSerializer = BuiltinSerializersKt.getNullable(amountSerializer);
            KSerializer kSerializer1 = BuiltinSerializersKt.getNullable(amountSerializer);
            // Order follows descriptor indices 0–7: key, title, min_amount, max_amount, currency,
            // the two converted amounts, then addition. Only the last three are wrapped as
            // nullable, matching the fields that may hold null.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, amountSerializer, amountSerializer, StringSerializer.INSTANCE, kSerializer, kSerializer1, BuiltinSerializersKt.getNullable(PaymentMethodExtraDto.$serializer.INSTANCE)};
        }

        @Override
        public PaymentMethodDto deserialize(
           Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // The nullable elements are held as Object because decodeNullableSerializableElement
            // returns an untyped value; they are cast back in the constructor call.
            Object minAmountConverted = null;
            String key = null;
            String title = null;
            String currency = null;
            // Placeholders only: if an amount never arrives, its bit stays clear and the
            // constructor throws, so these zeros never reach an instance.
            double minAmount = 0.0;
            double maxAmount = 0.0;
            boolean reading = true;
            // Bit i set means element i was read; 0x20, 0x40 and 0x80 stand for elements 5, 6 and
            // 7.
            int seen = 0;
            Object maxAmountConverted = null;
            Object addition = null;
            while(reading) {
                int index = composite.decodeElementIndex(descriptor);
                // -1 (DECODE_DONE) ends the loop; indices 0–7 each fill one local and set one bit.
                switch(index) {
                    case -1: {
                        reading = false;
                        break;
                    }
                    case 0: {
                        key = composite.decodeStringElement(descriptor, 0);
                        seen |= 1;
                        break;
                    }
                    case 1: {
                        title = composite.decodeStringElement(descriptor, 1);
                        seen |= 2;
                        break;
                    }
                    case 2: {
                        minAmount = composite.decodeDoubleElement(descriptor, 2);
                        seen |= 4;
                        break;
                    }
                    case 3: {
                        maxAmount = composite.decodeDoubleElement(descriptor, 3);
                        seen |= 8;
                        break;
                    }
                    case 4: {
                        currency = composite.decodeStringElement(descriptor, 4);
                        seen |= 16;
                        break;
                    }
                    case 5: {
                        // The current value is passed in as the previous value for a repeated
                        // element. A null in the input still sets the bit, because presence, not
                        // value, is what the mask records.
                        minAmountConverted = composite.decodeNullableSerializableElement(descriptor, 5, DoubleSerializer.INSTANCE, minAmountConverted);
                        seen |= 0x20;
                        break;
                    }
                    case 6: {
                        maxAmountConverted = composite.decodeNullableSerializableElement(descriptor, 6, DoubleSerializer.INSTANCE, maxAmountConverted);
                        seen |= 0x40;
                        break;
                    }
                    case 7: {
                        // Delegates to PaymentMethodExtraDto's serializer, whose own
                        // required-element check can throw from inside this loop.
                        addition = composite.decodeNullableSerializableElement(descriptor, 7, PaymentMethodExtraDto.$serializer.INSTANCE, addition);
                        seen |= 0x80;
                        break;
                    }
                    default: {
                        // Indices above 7 are not in this descriptor and abort decoding.
                        throw new UnknownFieldException(index);
                    }
                }
            }

            composite.endStructure(descriptor);
            // Example: input lacking only addition gives seen = 0x7F = 127, and 127 & 255 != 255,
            // so the constructor throws a missing-field exception instead of building an object.
            return new PaymentMethodDto(seen, key, title, minAmount, maxAmount, currency, ((Double)minAmountConverted), ((Double)maxAmountConverted), ((PaymentMethodExtraDto)addition));
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object object1) {
            // The cast throws ClassCastException if a caller passes any other type.
            this.serialize(encoder, ((PaymentMethodDto)object1));
        }

        public void serialize(Encoder encoder, PaymentMethodDto paymentMethodDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(paymentMethodDto, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            composite.encodeStringElement(serialDescriptor, 0, paymentMethodDto.key);
            composite.encodeStringElement(serialDescriptor, 1, paymentMethodDto.title);
            // Elements 2 and 3 are the two plain doubles.
            composite.encodeDoubleElement(serialDescriptor, 2, paymentMethodDto.minAmount);
            composite.encodeDoubleElement(serialDescriptor, 3, paymentMethodDto.maxAmount);
            composite.encodeStringElement(serialDescriptor, 4, paymentMethodDto.currency);
            DoubleSerializer amountSerializer = DoubleSerializer.INSTANCE;
            // These three fields may be null, so they go through the nullable encoder call with
            // their own serializers rather than a typed primitive call.
            composite.encodeNullableSerializableElement(serialDescriptor, 5, amountSerializer, paymentMethodDto.minAmountConverted);
            composite.encodeNullableSerializableElement(serialDescriptor, 6, amountSerializer, paymentMethodDto.maxAmountConverted);
            composite.encodeNullableSerializableElement(serialDescriptor, 7, PaymentMethodExtraDto.$serializer.INSTANCE, paymentMethodDto.addition);
            composite.endStructure(serialDescriptor);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // 8 must equal the number of addElement calls below. All are flagged false, so none
            // may be left out of the input.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.PaymentMethodDto", serializer, 8);
            serialDescriptor.addElement("key", false);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("min_amount", false);
            serialDescriptor.addElement("max_amount", false);
            serialDescriptor.addElement("currency", false);
            serialDescriptor.addElement("min_amount_converted", false);
            serialDescriptor.addElement("max_amount_converted", false);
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
        if(!Intrinsics.areEqual(this.key, ((PaymentMethodDto)object).key)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.title, ((PaymentMethodDto)object).title)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the Double.hashCode calls below.
        if(Double.compare(this.minAmount, ((PaymentMethodDto)object).minAmount) != 0) {
            return false;
        }
        if(Double.compare(this.maxAmount, ((PaymentMethodDto)object).maxAmount) != 0) {
            return false;
        }
        if(!Intrinsics.areEqual(this.currency, ((PaymentMethodDto)object).currency)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.minAmountConverted, ((PaymentMethodDto)object).minAmountConverted)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.maxAmountConverted, ((PaymentMethodDto)object).maxAmountConverted)) {
            return false;
        }
        return Intrinsics.areEqual(this.addition, ((PaymentMethodDto)object).addition);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order equals checks them, multiplying by 31 between steps. key
        // is dereferenced directly and must be non-null, while title and currency are mixed in
        // through MiscUtils.hashStringMix.
        int result = MiscUtils.hashStringMix(this.key.hashCode() * 31, 31, this.title);
        result = (Double.hashCode(this.minAmount) + result) * 31;
        result = MiscUtils.hashStringMix((Double.hashCode(this.maxAmount) + result) * 31, 31, this.currency);
        // A null converted amount contributes 0 before the next multiply by 31, and a null
        // addition below does the same.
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
        // Doubles are appended in Java's default text form, so 1000 appears as 1000.0.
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
     * seen0 comes first and the rest follow serial order. The mask 255 is 0xFF, one bit for each
     * of elements 0–7.
     */
    public PaymentMethodDto(int seen0, String key, String title, double minAmount, double maxAmount, String currency, Double minAmountConverted, Double maxAmountConverted, PaymentMethodExtraDto addition) {
        super();
        // all eight fields are required
        if(255 != (seen0 & 255)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 255, $serializer.INSTANCE.getDescriptor());
            // The helper always throws; this line only marks the branch as ending before the final
            // fields are assigned.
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
