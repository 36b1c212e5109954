/*
 * Holds one invoice record as five immutable fields and carries its own kotlinx.serialization
 * serializer, which maps them to the wire names invoice_id, action, text, redirect_url and hash.
 * The nested $serializer builds one shared descriptor whose element order fixes indices 0 to 4,
 * and serialize writes the fields in that order. Deserialize reads them in any order, sets one bit
 * of a seen-mask per element and passes the mask to the constructor. The constructor rejects the
 * object unless all five bits are set. Companion.serializer exposes that single serializer
 * instance, and equals, hashCode and toString cover the same five fields.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class InvoiceDto {
    public static final Companion Companion = new Companion();
    public final long invoiceId;
    public final String action;
    public final String text;
    public final String redirectUrl;
    public final String hash;

    /**
     * This is the only constructor, so code that builds an invoice directly must pass seen = 31
     * (bits 1, 2, 4, 8 and 16). Example: input without redirect_url leaves seen = 1|2|4|16 = 23,
     * and 23 & 31 = 23 is not 31, so construction fails even though redirectUrl itself may be
     * null.
     */
    public InvoiceDto(int seen, long invoiceId, String action, String text, String redirectUrl, String hash) {
        // All five elements are required; a missing one is reported from the seen-mask.
        if (31 != (seen & 31)) {
            // Throws MissingFieldException built from the mask and the descriptor, so no field is
            // assigned when an element is absent.
            PluginExceptionsKt.throwMissingFieldException(seen, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.invoiceId = invoiceId;
        this.action = action;
        this.text = text;
        this.redirectUrl = redirectUrl;
        this.hash = hash;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // The element order here defines the indices that serialize, deserialize and
            // childSerializers use, so reordering one without the others would pair values with
            // the wrong names. Every element is added with optional = false, so none has a
            // default.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.InvoiceDto", INSTANCE, 5);
            pluginGeneratedSerialDescriptor.addElement("invoice_id", false);
            pluginGeneratedSerialDescriptor.addElement("action", false);
            pluginGeneratedSerialDescriptor.addElement("text", false);
            pluginGeneratedSerialDescriptor.addElement("redirect_url", false);
            pluginGeneratedSerialDescriptor.addElement("hash", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Slots 2 and 3 are nullable string serializers, matching text and redirectUrl, while
            // slots 0, 1 and 4 take non-null values.
            return new KSerializer[]{LongSerializer.INSTANCE, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer};
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Writes the five elements in descriptor order inside one begin/end structure pair. action
         * and hash go through encodeStringElement, which takes a non-null String, while text and
         * redirectUrl use the nullable path so either may be null.
         */
        public void serialize(Encoder encoder, InvoiceDto invoiceDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(invoiceDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeLongElement(serialDesc, 0, invoiceDto.invoiceId);
            output.encodeStringElement(serialDesc, 1, invoiceDto.action);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            output.encodeNullableSerializableElement(serialDesc, 2, stringSerializer, invoiceDto.text);
            output.encodeNullableSerializableElement(serialDesc, 3, stringSerializer, invoiceDto.redirectUrl);
            output.encodeStringElement(serialDesc, 4, invoiceDto.hash);
            output.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridges the untyped interface method, so a value of another type fails with
            // ClassCastException.
            serialize(encoder, (InvoiceDto) value);
        }

        @Override
        public InvoiceDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // These locals start at null or 0 and keep those values for any element that never
            // arrives. The seen-mask, not these defaults, decides whether the result is valid.
            Object text = null;
            int seen = 0;
            String action = null;
            String hash = null;
            long invoiceId = 0;
            Object redirectUrl = null;
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                // -1 is CompositeDecoder.DECODE_DONE, returned once the structure has no more
                // elements.
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    invoiceId = input.decodeLongElement(serialDesc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    action = input.decodeStringElement(serialDesc, 1);
                    seen |= 2;
                } else if (index == 2) {
                    // The previous value is passed in, so a repeated text key receives what was
                    // read before. The bit is set even when the decoded value is null.
                    text = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, text);
                    seen |= 4;
                } else if (index == 3) {
                    redirectUrl = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, redirectUrl);
                    seen |= 8;
                } else if (index == 4) {
                    hash = input.decodeStringElement(serialDesc, 4);
                    seen |= 16;
                } else {
                    // Any index outside 0 to 4 stops decoding with UnknownFieldException carrying
                    // that index.
                    throw new UnknownFieldException(index);
                }
            }
            // The structure is closed after the last element and before the constructor checks the
            // mask.
            input.endStructure(serialDesc);
            return new InvoiceDto(seen, invoiceId, action, (String) text, (String) redirectUrl, hash);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvoiceDto)) {
            return false;
        }
        InvoiceDto invoiceDto = (InvoiceDto) obj;
        if (this.invoiceId != invoiceDto.invoiceId || !Intrinsics.areEqual(this.action, invoiceDto.action) || !Intrinsics.areEqual(this.text, invoiceDto.text) || !Intrinsics.areEqual(this.redirectUrl, invoiceDto.redirectUrl) || !Intrinsics.areEqual(this.hash, invoiceDto.hash)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from the invoiceId hash times 31 and mixes in action. text, redirectUrl and hash
        // are then folded in, each after a multiply by 31, so every field that equals compares
        // feeds the code.
        int hashStringMix = MiscUtils.hashStringMix(Long.hashCode(this.invoiceId) * 31, 31, this.action);
        String textValue = this.text;
        int redirectHash = 0;
        // A null text or redirectUrl contributes 0. hash is dereferenced directly below, so it
        // must be non-null here.
        int hashCode = (hashStringMix + (textValue != null ? textValue.hashCode() : 0)) * 31;
        String redirectValue = this.redirectUrl;
        if (redirectValue != null) {
            redirectHash = redirectValue.hashCode();
        }
        return this.hash.hashCode() + ((hashCode + redirectHash) * 31);
    }

    public final String toString() {
        // The labels use the serial names invoice_id and redirect_url rather than the field names.
        StringBuilder builder = new StringBuilder("InvoiceDto(invoice_id=");
        builder.append(this.invoiceId);
        builder.append(", action=");
        builder.append(this.action);
        builder.append(", text=");
        builder.append(this.text);
        builder.append(", redirect_url=");
        builder.append(this.redirectUrl);
        builder.append(", hash=");
        return MiscUtils.appendStrings(builder, this.hash, ")");
    }
}
