/*
 * Holds ten values (stream id, platform, width, height, fps, a widget list, source type, an
 * optional shared app, and two flags) and maps them to a kotlinx.serialization structure with
 * snake_case keys. Callers build instances through the nine-argument constructor. The nested
 * $serializer reads keys in any order and sets one bit per index in a mask. It then passes the
 * mask to the mask-checking constructor, which refuses incomplete input. The static serializers
 * array is filled in the class initializer and supplies the widget list serializer that decode,
 * encode and childSerializers all read. equals, hashCode and toString cover all ten fields.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class StartBroadcastEventDto {
    public static final Companion Companion = new Companion();
    /**
     * Indexed by element position. Only slot 5 is non-null, and it holds the string list
     * serializer used for widgets.
     */
    public static final KSerializer[] serializers;
    public final int height;

    /**
     * The one field declared nullable in the serializer. The caller constructor sets it to null,
     * so only decoding can give it a value.
     */
    public final String sharedApp;

    public final String sourceType;

    public final String streamId;
    public final int width;
    public final int fps;

    /**
     * Raw List. The serializer reads and writes it as a list of strings.
     */
    public final List widgets;

    public final String platform;
    public final boolean withLink;
    public final boolean withWatermark;

    // Used by the serializer; every one of the ten fields is required.
    public StartBroadcastEventDto(int mask, String streamId, String platform, int width, int height, int fps, List widgets, String sourceType, String sharedApp, boolean withLink, boolean withWatermark) {
        // 1023 sets the low ten bits, one for each element index from 0 to 9. For example, a
        // payload without shared_app leaves bit 7 (128) clear, so the mask is 1023 - 128 = 895 and
        // the check fails. The nullable field is still required, because its descriptor entry is
        // not optional.
        if (1023 != (mask & 0x3ff)) {
            // Receives the actual mask, the required mask and the descriptor, so the error can be
            // tied to the absent elements.
            PluginExceptionsKt.throwMissingFieldException(mask, 1023, $serializer.INSTANCE.getDescriptor());
            // If throwMissingFieldException returns instead of throwing, throw null raises NullPointerException, so no
            // instance is built while a field is missing.
            throw null;
        }
        this.streamId = streamId;
        this.platform = platform;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.widgets = widgets;
        this.sourceType = sourceType;
        this.sharedApp = sharedApp;
        this.withLink = withLink;
        this.withWatermark = withWatermark;
    }

    /**
     * Constructor for callers. sharedApp is always null here, and it is the only reference field
     * not passed to checkNotNullParameter.
     */
    public StartBroadcastEventDto(String streamId, String platform, int width, int height, int fps, List widgets, String sourceType, boolean withLink, boolean withWatermark) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(widgets, "widgets");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.streamId = streamId;
        this.platform = platform;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.widgets = widgets;
        this.sourceType = sourceType;
        this.sharedApp = null;
        this.withLink = withLink;
        this.withWatermark = withWatermark;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares all ten fields in descriptor order. Reference fields go through
        // Intrinsics.areEqual, so two null sharedApp values count as equal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartBroadcastEventDto)) {
            return false;
        }
        StartBroadcastEventDto dto = (StartBroadcastEventDto) other;
        String otherStreamId = dto.streamId;
        if (!Intrinsics.areEqual(this.streamId, otherStreamId)) {
            return false;
        }
        if (!Intrinsics.areEqual(platform, dto.platform)) {
            return false;
        }
        // Primitive ints and booleans are compared by value with != and ==.
        if (width != dto.width) {
            return false;
        }
        if (height != dto.height) {
            return false;
        }
        if (fps != dto.fps) {
            return false;
        }
        if (!Intrinsics.areEqual(widgets, dto.widgets)) {
            return false;
        }
        if (!Intrinsics.areEqual(sourceType, dto.sourceType)) {
            return false;
        }
        String otherSharedApp = this.sharedApp;
        if (!Intrinsics.areEqual(otherSharedApp, dto.sharedApp)) {
            return false;
        }
        if (withLink != dto.withLink) {
            return false;
        }
        return withWatermark == dto.withWatermark;
    }

    @Override
    public final int hashCode() {
        // Starts from the streamId hash and folds in the fields in the same order that equals
        // checks them, so objects that are equal produce the same value.
        int result = streamId.hashCode();
        result = MiscUtils.hashStringMix(result * 31, 31, platform);
        result = MiscUtils.hashIntMix(width, result, 31);
        result = MiscUtils.hashIntMix(height, result, 31);
        result = MiscUtils.hashIntMix(fps, result, 31);
        // The widgets hash is added to the running result before it is multiplied by 31. The
        // result then goes to the helper together with sourceType.
        result = MiscUtils.hashStringMix((widgets.hashCode() + result) * 31, 31, sourceType);

        String sharedApp = this.sharedApp;
        // A null sharedApp contributes 0, matching the null handling in equals.
        int sharedAppResult = 0;
        if (sharedApp != null) {
            sharedAppResult = sharedApp.hashCode();
        }

        int thirtyOne = 31;
        result = (result + sharedAppResult) * thirtyOne;

        boolean withLink = this.withLink;
        int withLinkInt;
        int withLinkResult;

        // Each boolean contributes 1 or 0. For example, with running value R, withLink true and
        // withWatermark false give (R + 1) * 31 + 0.
        if (withLink) {
            withLinkInt = 1;
        } else {
            withLinkInt = 0;
        }

        withLinkResult = (result + withLinkInt) * thirtyOne;

        boolean withWatermark = this.withWatermark;
        int resultInt;

        if (withWatermark) {
            resultInt = 1;
        } else {
            resultInt = 0;
        }

        return withLinkResult + resultInt;
    }

    @Override
    public final String toString() {
        // Uses the Java field names, not the serial keys. A null sharedApp prints as "null".
        return "StartBroadcastEventDto(streamId=" + streamId + ", platform=" + platform + ", width=" + width + ", height=" + height + ", fps=" + fps + ", widgets=" + widgets + ", sourceType=" + sourceType + ", sharedApp=" + sharedApp + ", withLink=" + withLink + ", withWatermark=" + withWatermark + ")";
    }

    public static final class Companion {
        /**
         * Returns the same singleton each time. The serializer holds no state per call.
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Stateless singleton. Its descriptor is built once in the static block below.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The order of the addElement calls fixes the element indices used by deserialize,
            // serialize, childSerializers and the mask bits. The false argument marks each element
            // as not optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.StartBroadcastEventDto", INSTANCE, 10);
            pluginGeneratedSerialDescriptor.addElement("stream_id", false);
            pluginGeneratedSerialDescriptor.addElement("platform", false);
            pluginGeneratedSerialDescriptor.addElement("width", false);
            pluginGeneratedSerialDescriptor.addElement("height", false);
            pluginGeneratedSerialDescriptor.addElement("fps", false);
            pluginGeneratedSerialDescriptor.addElement("widgets", false);
            pluginGeneratedSerialDescriptor.addElement("source_type", false);
            pluginGeneratedSerialDescriptor.addElement("shared_app", false);
            pluginGeneratedSerialDescriptor.addElement("with_link", false);
            pluginGeneratedSerialDescriptor.addElement("with_watermark", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        public final StartBroadcastEventDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            // Read once before the loop. Slot 5 supplies the widget list serializer.
            KSerializer[] kSerializerArr = StartBroadcastEventDto.serializers;
            String streamId = null;
            String platform = null;
            String sourceType = null;
            // Held as Object because the element decode calls return Object and take the earlier
            // value back as an argument.
            Object widgets = null;
            Object sharedApp = null;

            int mask = 0;
            int width = 0;
            int height = 0;
            int fps = 0;
            boolean withLink = false;
            boolean withWatermark = false;
            boolean decoding = true;
            while (decoding) {
                // Returns -1 when the structure ends. Each other index decodes one element and
                // sets its bit. If a key repeats, it overwrites the value and sets the same bit
                // again.
                int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
                switch (decodeElementIndex) {
                    // break leaves only the switch. The loop then stops because decoding is now
                    // false.
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        streamId = beginStructure.decodeStringElement(descriptor, 0);
                        mask |= 1;
                        continue;
                    case 1:
                        platform = beginStructure.decodeStringElement(descriptor, 1);
                        mask |= 2;
                        continue;
                    case 2:
                        width = beginStructure.decodeIntElement(descriptor, 2);
                        mask |= 4;
                        continue;
                    case 3:
                        height = beginStructure.decodeIntElement(descriptor, 3);
                        mask |= 8;
                        continue;
                    case 4:
                        fps = beginStructure.decodeIntElement(descriptor, 4);
                        mask |= 16;
                        continue;
                    case 5:
                        // Passes the earlier widgets value as the previous value in case the key
                        // repeats.
                        widgets = beginStructure.decodeSerializableElement(descriptor, 5, kSerializerArr[5], widgets);
                        mask |= 32;
                        continue;
                    case 6:
                        sourceType = beginStructure.decodeStringElement(descriptor, 6);
                        mask |= 64;
                        continue;
                    case 7:
                        // Decoded as nullable, so an explicit null in the input still sets bit 7
                        // and counts the key as present.
                        sharedApp = beginStructure.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, sharedApp);
                        mask |= 128;
                        continue;
                    case 8:
                        withLink = beginStructure.decodeBooleanElement(descriptor, 8);
                        mask |= 256;
                        continue;
                    case 9:
                        withWatermark = beginStructure.decodeBooleanElement(descriptor, 9);
                        mask |= 512;
                        continue;
                    default:
                        // Any index outside 0 to 9 aborts decoding.
                        throw new UnknownFieldException(decodeElementIndex);
                }
            }
            // Closes the structure only after the -1 index, before the constructor validates the
            // mask.
            beginStructure.endStructure(descriptor);

            // The casts run before the mask check. Absent elements arrive as null or 0 and are
            // rejected in the constructor.
            return new StartBroadcastEventDto(mask, streamId, platform, width, height, fps, (List) widgets, sourceType, (String) sharedApp, withLink, withWatermark);
        }

        public final void serialize(Encoder encoder, StartBroadcastEventDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            // Writes all ten elements in index order. shared_app is written even when null, so the
            // output always has every key the decoder requires.
            beginStructure.encodeStringElement(descriptor, 0, value.streamId);
            beginStructure.encodeStringElement(descriptor, 1, value.platform);
            beginStructure.encodeIntElement(descriptor, 2, value.width);
            beginStructure.encodeIntElement(descriptor, 3, value.height);
            beginStructure.encodeIntElement(descriptor, 4, value.fps);
            beginStructure.encodeSerializableElement(descriptor, 5, StartBroadcastEventDto.serializers[5], value.widgets);
            beginStructure.encodeStringElement(descriptor, 6, value.sourceType);
            beginStructure.encodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, value.sharedApp);
            beginStructure.encodeBooleanElement(descriptor, 8, value.withLink);
            beginStructure.encodeBooleanElement(descriptor, 9, value.withWatermark);
            beginStructure.endStructure(descriptor);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            serialize(encoder, (StartBroadcastEventDto) value);
        }

        private $serializer() {
        }

        /**
         * Positions must match element indices. Index 7 wraps the string serializer through getNullable,
         * while the other strings use StringSerializer.INSTANCE directly. Index 5 is the same instance that decode and
         * encode read.
         */
        public final KSerializer[] childSerializers() {
            KSerializer[] kSerializerArr = StartBroadcastEventDto.serializers;
            KSerializer kSerializer = kSerializerArr[5];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            KSerializer kSerializerNullable = BuiltinSerializersKt.getNullable(stringSerializer);
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, intSerializer, intSerializer, intSerializer, kSerializer, stringSerializer, kSerializerNullable, BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE};
        }

        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Empty because the class has no type parameters.
         */
        public final KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }

    static {
        // Runs when StartBroadcastEventDto is initialized. It builds the array that deserialize,
        // serialize and childSerializers read by index.
        ArrayListSerializer kSerializer = new ArrayListSerializer(StringSerializer.INSTANCE);

        // Length 10 matches the element count. Slots other than 5 stay null because those elements
        // use serializers named directly at the call site.
        KSerializer[] kSerializerArr = new KSerializer[10];
        kSerializerArr[0] = null;
        kSerializerArr[1] = null;
        kSerializerArr[2] = null;
        kSerializerArr[3] = null;
        kSerializerArr[4] = null;
        kSerializerArr[5] = kSerializer;
        kSerializerArr[6] = null;
        kSerializerArr[7] = null;
        kSerializerArr[8] = null;
        kSerializerArr[9] = null;

        serializers = kSerializerArr;
    }

}
