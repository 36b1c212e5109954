/*
 * Represents one calendar entry: a start timestamp, a platform, an optional category, a title and
 * an optional nested streamer, serialized with kotlinx.serialization. The $serializer descriptor
 * declares five non-optional elements, so every key must appear even though category and streamer
 * may carry null. deserialize tracks the keys it saw as bits of a mask, and the mask-taking
 * constructor throws MissingFieldException unless all five bits are set. serialize writes the five
 * elements back in the same index order. The streamer element is handled by StreamerDto's own
 * serializer, nested inside this structure.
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

public final class CalendarItemDto {

    public static final Companion Companion = new Companion();

    /**
     * Read from the key date_start_ts as a long. The code here does not interpret its unit.
     */
    public final long date;
    /**
     * The serial key is streaming_platform, not platform.
     */
    public final String platform;
    public final String category;
    public final String title;
    public final StreamerDto streamer;

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            KSerializer nullableStringSerializer = BuiltinSerializersKt.getNullable(stringSerializer);
            KSerializer nullableStreamerSerializer = BuiltinSerializersKt.getNullable(StreamerDto.$serializer.INSTANCE);
            // Array positions match the descriptor indices. category at 2 and streamer at 4 are
            // wrapped with getNullable, so they accept null while the other three do not.
            return new KSerializer[]{LongSerializer.INSTANCE, stringSerializer, nullableStringSerializer, stringSerializer, nullableStreamerSerializer};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (CalendarItemDto) obj);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.CalendarItemDto", serializer, 5);
            // The second argument marks each element as not optional. That is why the constructor
            // demands all five mask bits, even for the nullable ones.
            pluginGeneratedSerialDescriptor.addElement("date_start_ts", false);
            pluginGeneratedSerialDescriptor.addElement("streaming_platform", false);
            pluginGeneratedSerialDescriptor.addElement("category", false);
            pluginGeneratedSerialDescriptor.addElement("title", false);
            pluginGeneratedSerialDescriptor.addElement("streamer", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public CalendarItemDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            int mask = 0;
            Object category = null;
            String platform = null;
            String title = null;
            long date = 0;
            boolean hasMore = true;
            Object streamer = null;
            // Elements are read until -1. Each index i sets bit 1 << i, a repeated key overwrites
            // the earlier value, and any index above 4 throws UnknownFieldException.
            while (hasMore) {
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    hasMore = false;
                } else if (index == 0) {
                    date = compositeDecoder.decodeLongElement(serialDescriptor, 0);
                    mask |= 1;
                } else if (index == 1) {
                    platform = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                    mask |= 2;
                } else if (index == 2) {
                    // Nullable elements receive the value decoded so far as the previous value.
                    // category and streamer are held as Object and cast only when the object is
                    // built.
                    category = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, category);
                    mask |= 4;
                } else if (index == 3) {
                    title = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                    mask |= 8;
                } else {
                    if (index != 4) {
                        throw new UnknownFieldException(index);
                    }
                    streamer = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, StreamerDto.$serializer.INSTANCE, streamer);
                    mask |= 16;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // A key that is present with a null value still sets its bit, so a null category or
            // streamer passes the mask check, while a missing key does not.
            return new CalendarItemDto(mask, date, platform, (String) category, title, (StreamerDto) streamer);
        }

        public void serialize(Encoder encoder, CalendarItemDto calendarItemDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(calendarItemDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            compositeEncoder.encodeLongElement(serialDescriptor, 0, calendarItemDto.date);
            compositeEncoder.encodeStringElement(serialDescriptor, 1, calendarItemDto.platform);
            // A null category or streamer is encoded as null rather than left out, so the output
            // keeps every key the deserializer needs.
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, calendarItemDto.category);
            compositeEncoder.encodeStringElement(serialDescriptor, 3, calendarItemDto.title);
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, StreamerDto.$serializer.INSTANCE, calendarItemDto.streamer);
            compositeEncoder.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public CalendarItemDto(int seenMask, long date, String platform, String category, String title, StreamerDto streamer) {
        // All five fields are required.
        if (31 != (seenMask & 31)) {
            // throwMissingFieldException always throws, so the throw null after it is never
            // reached. For example, a payload without title gives 31 - 8 = 23, and 23 & 31 is not
            // 31.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.date = date;
        this.platform = platform;
        this.category = category;
        this.title = title;
        this.streamer = streamer;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarItemDto)) {
            return false;
        } else {
            CalendarItemDto calendarItemDto = (CalendarItemDto) obj;
            // Fields are checked in declaration order, starting with date, and the method returns
            // false at the first mismatch.
            if (this.date != calendarItemDto.date) {
                return false;
            } else if (!Intrinsics.areEqual(this.platform, calendarItemDto.platform)) {
                return false;
            } else if (!Intrinsics.areEqual(this.category, calendarItemDto.category)) {
                return false;
            } else {
                return !Intrinsics.areEqual(this.title, calendarItemDto.title) ? false : Intrinsics.areEqual(this.streamer, calendarItemDto.streamer);
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash starts from date's hash times 31 and folds in platform, category, title and
        // streamer in field order. A null category or streamer adds 0 instead of calling hashCode.
        int hash = MiscUtils.hashStringMix(Long.hashCode(date) * 31, 31, platform);
        String category = this.category;
        int hash2 = MiscUtils.hashStringMix((hash + (category == null ? 0 : category.hashCode())) * 31, 31, title);
        StreamerDto streamer = this.streamer;
        return hash2 + (streamer != null ? streamer.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text uses the Java field names, so the timestamp appears as date rather than
        // date_start_ts.
        StringBuilder sb = new StringBuilder();
        sb.append("CalendarItemDto(date=");
        sb.append(this.date);
        sb.append(", platform=");
        sb.append(this.platform);
        sb.append(", category=");
        sb.append(this.category);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", streamer=");
        sb.append(this.streamer);
        sb.append(')');
        return sb.toString();
    }
}
