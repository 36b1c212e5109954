/*
 * Holds one currency entry (a key, a title, a symbol and an int flag) and maps it to and from a
 * kotlinx.serialization structure of four required elements: key, title, symbol and
 * is_symbol_first. The nested serializer is a singleton reached through Companion.serializer().
 * Its static block builds the descriptor, and the encoder, the decoder and childSerializers all
 * use that descriptor's element indices 0–3. Decoding collects the values and sets one bit per
 * element seen, then hands both to the constructor, which rejects the object unless all four bits
 * are set. Instances are immutable, and equals, hashCode and toString cover the same four fields.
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

public final class PaymentCurrencyDto {
    public static final Companion Companion = new Companion();
    public final String key;
    public final String symbol;
    public final String title;
    /**
     * Carried as a plain int element, not a boolean; nothing here gives meaning to its values.
     */
    public final int isSymbolFirst;

    public static final class Companion {
        /**
         * Returns the shared serializer instance that a format such as Json needs to encode or
         * decode this type.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        /**
         * Built once in the static block below; every encode and decode call in this class uses
         * the element indices set there.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;
        public static final $serializer INSTANCE;

        private $serializer() {
            super();
        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per element, in descriptor order: strings for indices 0–2 and an int
            // for index 3. Reordering this array without reordering the descriptor would pair
            // elements with the wrong serializer.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, IntSerializer.INSTANCE};
        }

        @Override
        public PaymentCurrencyDto deserialize(
           Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Bitmask of elements read: bit 0 for key, bit 1 for title, bit 2 for symbol, bit 3
            // for is_symbol_first.
            int seen = 0;
            int isSymbolFirst = 0;
            String key = null;
            String title = null;
            String symbol = null;
            boolean reading = true;
            // Elements may arrive in any order; a repeated element overwrites the earlier value
            // and sets the same bit again.
            while(reading) {
                int index = composite.decodeElementIndex(descriptor);
                // -1 is CompositeDecoder.DECODE_DONE, returned once the input has no more
                // elements.
                if(index == -1) {
                    reading = false;
                }
                else if(index != 0) {
                    switch(index) {
                        case 1: {
                            title = composite.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        }
                        case 2: {
                            symbol = composite.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            break;
                        }
                        case 3: {
                            isSymbolFirst = composite.decodeIntElement(descriptor, 3);
                            seen |= 8;
                            break;
                        }
                        default: {
                            // Any index outside 0–3 is not in this descriptor and aborts decoding.
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                else {
                    key = composite.decodeStringElement(descriptor, 0);
                    seen |= 1;
                }
            }

            // Closes the structure opened by beginStructure, and only after every element has been
            // consumed.
            composite.endStructure(descriptor);
            // Missing elements leave their locals at null or 0, and the constructor turns the
            // clear bit into an exception. Example: input with key, title and is_symbol_first but
            // no symbol gives seen = 1|2|8 = 11, and 11 & 15 != 15.
            return new PaymentCurrencyDto(seen, isSymbolFirst, key, title, symbol);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no argument serializers to supply.
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object object1) {
            // Entry point for callers holding an untyped value; the cast throws ClassCastException
            // for any other type.
            this.serialize(encoder, ((PaymentCurrencyDto)object1));
        }

        public void serialize(Encoder encoder, PaymentCurrencyDto paymentCurrencyDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(paymentCurrencyDto, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // Writes the elements in index order 0–3 to match the descriptor; key, title and
            // symbol are passed straight to encodeStringElement, which expects non-null strings.
            composite.encodeStringElement(serialDescriptor, 0, paymentCurrencyDto.key);
            composite.encodeStringElement(serialDescriptor, 1, paymentCurrencyDto.title);
            composite.encodeStringElement(serialDescriptor, 2, paymentCurrencyDto.symbol);
            composite.encodeIntElement(serialDescriptor, 3, paymentCurrencyDto.isSymbolFirst);
            composite.endStructure(serialDescriptor);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // 4 is the element count, so the addElement calls below must add exactly that many.
            // Each is flagged false, meaning not optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.PaymentCurrencyDto", serializer, 4);
            serialDescriptor.addElement("key", false);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("symbol", false);
            // The serial name is snake case while the field is isSymbolFirst; input keys must use
            // this name.
            serialDescriptor.addElement("is_symbol_first", false);
            descriptor = serialDescriptor;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof PaymentCurrencyDto)) {
            return false;
        }
        // Fields are compared in serial order. title and symbol are both strings, so swapping them
        // by mistake would still compile.
        if(!Intrinsics.areEqual(this.key, ((PaymentCurrencyDto)object).key)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.title, ((PaymentCurrencyDto)object).title)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.symbol, ((PaymentCurrencyDto)object).symbol)) {
            return false;
        }
        return this.isSymbolFirst == ((PaymentCurrencyDto)object).isSymbolFirst;
    }

    @Override
    public final int hashCode() {
        // key is dereferenced directly, so it must be non-null; decodeStringElement yields
        // non-null strings, so decoded instances meet this. key's hash times 31 is mixed with
        // title and then symbol through MiscUtils.hashStringMix, and the int's hash is added last,
        // in the same field order equals uses.
        int result = MiscUtils.hashStringMix(MiscUtils.hashStringMix(this.key.hashCode() * 31, 31, this.title), 31, this.symbol);
        return Integer.hashCode(this.isSymbolFirst) + result;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PaymentCurrencyDto(key=");
        stringBuilder.append(this.key);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", symbol=");
        stringBuilder.append(this.symbol);
        stringBuilder.append(", is_symbol_first=");
        // Labels use the serial names, so the output shows is_symbol_first rather than the field
        // name.
        return MiscUtils.appendIntString(stringBuilder, this.isSymbolFirst, ")");
    }

    /**
     * Parameters come in the order isSymbolFirst, key, title, symbol, which matches neither the
     * field declarations nor the serial order. Callers must follow this signature, and seen0 must
     * have bits 0–3 set.
     */
    public PaymentCurrencyDto(int seen0, int isSymbolFirst, String key, String title, String symbol) {
        super();
        // all four fields are required
        if(15 != (seen0 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 15, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException always throws; this statement only lets Java see that the
            // branch ends before the final fields are assigned.
            throw null;
        }

        this.key = key;
        this.title = title;
        this.symbol = symbol;
        this.isSymbolFirst = isSymbolFirst;
    }
}
