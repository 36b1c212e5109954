/*
 * Holds a donation amount as a float, with a currency code and a currency sign, and maps it to and
 * from a three-element kotlinx.serialization structure keyed amount, currency_code and
 * currency_sign. Decoding goes through $serializer.deserialize, which reads each element into a
 * local and sets its bit in a mask. It then passes both to the mask-checking constructor, so
 * incomplete input fails before any object exists. Encoding writes the same three elements by
 * index, and Companion.serializer returns the one shared $serializer, whose descriptor is built
 * once in its static block.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class FinalDonateAmountDto {
    public static final Companion Companion = new Companion();
    public final float amount;
    /**
     * Serialized under the key currency_code, not currency, as the descriptor's element 1 sets
     * out.
     */
    public final String currency;
    public final String currencySign;

    // Used by the serializer; each bit of seenFields marks a decoded property.
    public FinalDonateAmountDto(int seenFields, float amount, String currency, String currencySign) {
        // Mask 7 needs bits 1, 2 and 4 (amount, currency, currencySign). For example, input with
        // only amount and currency_sign gives 1 | 4 = 5, and 5 & 7 is not 7, so construction stops
        // here.
        if ((seenFields & 7) != 7) {
            // The library call throws a missing-field exception built from the mask, the required
            // mask 7 and the descriptor's element names. The throw null after it ends the branch,
            // so the final fields are never assigned on this path.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.amount = amount;
        this.currency = currency;
        this.currencySign = currencySign;
    }

    @Override
    public final String toString() {
        return "FinalDonateAmountDto(amount=" + this.amount + ", currency=" + this.currency + ", currencySign=" + this.currencySign + ")";
    }

    @Override
    public final int hashCode() {
        // Draws on the same three fields that equals compares, folding in the amount's float hash
        // first and the currency next, each step using the multiplier 31.
        return this.currencySign.hashCode() + MiscUtils.hashStringMix(Float.hashCode(this.amount) * 31, 31, this.currency);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FinalDonateAmountDto)) {
            return false;
        }
        FinalDonateAmountDto finalDonateAmountDto = (FinalDonateAmountDto) obj;
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from -0.0f,
        // which matches Float.hashCode.
        if (Float.compare(this.amount, finalDonateAmountDto.amount) != 0 || !Intrinsics.areEqual(this.currency, finalDonateAmountDto.currency) || !Intrinsics.areEqual(this.currencySign, finalDonateAmountDto.currencySign)) {
            return false;
        }
        return true;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] childSerializers() {
            // The order must match the descriptor's element indices: 0 is the float amount, and 1
            // and 2 are the two strings.
            return new KSerializer[]{FloatSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, FinalDonateAmountDto finalDonateAmountDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(finalDonateAmountDto, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            // Each value is written with its element index between beginStructure and
            // endStructure, and the index ties it to its key in the output.
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            beginStructure.encodeFloatElement(descriptor2, 0, finalDonateAmountDto.amount);
            beginStructure.encodeStringElement(descriptor2, 1, finalDonateAmountDto.currency);
            beginStructure.encodeStringElement(descriptor2, 2, finalDonateAmountDto.currencySign);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (FinalDonateAmountDto) obj);
        }

        @Override
        public FinalDonateAmountDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            // Locals start at default values. A default survives only when its element never
            // arrives, and then its bit stays clear and the constructor rejects the result.
            float amount = 0.0f;
            String currency = null;
            String currencySign = null;
            int seenFields = 0;
            boolean hasMore = true;
            while (hasMore) {
                // Elements may arrive in any order. The value -1 means the structure has no more
                // elements, which ends the loop.
                int index = beginStructure.decodeElementIndex(descriptor2);
                switch (index) {
                    case -1:
                        hasMore = false;
                        break;
                    case 0:
                        amount = beginStructure.decodeFloatElement(descriptor2, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        currency = beginStructure.decodeStringElement(descriptor2, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        currencySign = beginStructure.decodeStringElement(descriptor2, 2);
                        seenFields |= 4;
                        break;
                    default:
                        // Any index other than -1, 0, 1 or 2 falls outside this descriptor, so
                        // decoding stops.
                        throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(descriptor2);
            return new FinalDonateAmountDto(seenFields, amount, currency, currencySign);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Gives the serial name and an element count of 3. The addElement calls below must add
            // exactly that many names, in index order.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.FinalDonateAmountDto", serializer, 3);
            // false marks the element as not optional, which is why the constructor demands all
            // three bits.
            pluginGeneratedSerialDescriptor.addElement("amount", false);
            pluginGeneratedSerialDescriptor.addElement("currency_code", false);
            pluginGeneratedSerialDescriptor.addElement("currency_sign", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
