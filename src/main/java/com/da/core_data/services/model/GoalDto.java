/*
 * Describes a fundraising goal: an id, an int active flag, a title, a currency, and float start,
 * raised and goal amounts. It is mapped to and from a seven-element kotlinx.serialization
 * structure whose keys match the snake-case names in the descriptor. deserialize reads the
 * elements in any order and records each in one bit of a seven-bit mask. The constructor then
 * rejects input unless all seven bits are set. serialize writes the fields at indices 0 to 6, and
 * equals, hashCode and toString all cover the same seven fields.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.MiscUtils;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.FloatSerializer;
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

public final class GoalDto {
    public static final Companion Companion = new Companion();
    public final float goalAmount;
    public final String currency;
    public final int id;
    /**
     * Kept as an int, not a boolean, because the descriptor maps is_active through IntSerializer.
     * Any int value is accepted.
     */
    public final int isActive;
    public final float raisedAmount;
    public final float startAmount;
    public final String title;

    // Used by the serializer; each bit of seenFields marks a decoded property.
    public GoalDto(int seenFields, int id, int isActive, String title, String currency, float startAmount, float raisedAmount, float goalAmount) {
        // 127 is binary 1111111, one bit for each of the seven elements. For example, a payload
        // missing only goal_amount sets bits 1 to 32, totalling 63, and 63 & 127 is not 127.
        if ((seenFields & 127) != 127) {
            // Throws a missing-field exception naming the absent elements from the descriptor. The
            // throw null after it ends the branch so the fields stay unassigned.
            PluginExceptionsKt.throwMissingFieldException(seenFields, 127, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.isActive = isActive;
        this.title = title;
        this.currency = currency;
        this.startAmount = startAmount;
        this.raisedAmount = raisedAmount;
        this.goalAmount = goalAmount;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final String toString() {
        // Labels use the serialized snake-case names, such as is_active and start_amount, rather
        // than the field names.
        return "GoalDto(id=" + this.id + ", is_active=" + this.isActive + ", title=" + this.title + ", currency=" + this.currency + ", start_amount=" + this.startAmount + ", raised_amount=" + this.raisedAmount + ", goal_amount=" + this.goalAmount + ")";
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, starting from id times 31 and passing through
        // isActive, title, currency, startAmount and raisedAmount, each step using the multiplier
        // 31. It then adds goalAmount's float hash at the end.
        return Float.hashCode(this.goalAmount) + MiscUtils.hashFloatMix(MiscUtils.hashFloatMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashIntMix(this.isActive, Integer.hashCode(this.id) * 31, 31), 31, this.title), 31, this.currency), this.startAmount, 31), this.raisedAmount, 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoalDto)) {
            return false;
        }
        GoalDto goalDto = (GoalDto) obj;
        // Ints are compared with !=, strings through Intrinsics.areEqual, and floats with
        // Float.compare. With Float.compare, NaN amounts count as equal and 0.0f and -0.0f count
        // as different.
        if (this.id != goalDto.id || this.isActive != goalDto.isActive || !Intrinsics.areEqual(this.title, goalDto.title) || !Intrinsics.areEqual(this.currency, goalDto.currency) || Float.compare(this.startAmount, goalDto.startAmount) != 0 || Float.compare(this.raisedAmount, goalDto.raisedAmount) != 0 || Float.compare(this.goalAmount, goalDto.goalAmount) != 0) {
            return false;
        }
        return true;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
            // Order: two ints (id, is_active), two strings (title, currency), then three floats,
            // matching indices 0 to 6.
            return new KSerializer[]{intSerializer, intSerializer, stringSerializer, stringSerializer, floatSerializer, floatSerializer, floatSerializer};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, GoalDto goalDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(goalDto, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
            // Each encode call pairs a field with its descriptor index, and these must stay
            // aligned with childSerializers and the cases in deserialize.
            beginStructure.encodeIntElement(descriptor2, 0, goalDto.id);
            beginStructure.encodeIntElement(descriptor2, 1, goalDto.isActive);
            beginStructure.encodeStringElement(descriptor2, 2, goalDto.title);
            beginStructure.encodeStringElement(descriptor2, 3, goalDto.currency);
            beginStructure.encodeFloatElement(descriptor2, 4, goalDto.startAmount);
            beginStructure.encodeFloatElement(descriptor2, 5, goalDto.raisedAmount);
            beginStructure.encodeFloatElement(descriptor2, 6, goalDto.goalAmount);
            beginStructure.endStructure(descriptor2);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (GoalDto) obj);
        }

        @Override
        public GoalDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
            // The mask starts at 0, so any element the decoder never yields leaves its bit clear.
            int seenFields = 0;
            // These defaults are only placeholders. If an element never arrives, the constructor's
            // mask check rejects the object, so no default reaches a GoalDto.
            int id = 0;
            int isActive = 0;
            String title = null;
            String currency = null;
            float startAmount = 0.0f;
            float raisedAmount = 0.0f;
            float goalAmount = 0.0f;
            boolean hasMore = true;
            while (hasMore) {
                int index = beginStructure.decodeElementIndex(descriptor2);
                // Each case sets the bit 1 << index, from 1 for id up to 64 for goal_amount. The
                // value -1 ends the loop.
                switch (index) {
                    case -1:
                        hasMore = false;
                        break;
                    case 0:
                        id = beginStructure.decodeIntElement(descriptor2, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        isActive = beginStructure.decodeIntElement(descriptor2, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        title = beginStructure.decodeStringElement(descriptor2, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        currency = beginStructure.decodeStringElement(descriptor2, 3);
                        seenFields |= 8;
                        break;
                    case 4:
                        startAmount = beginStructure.decodeFloatElement(descriptor2, 4);
                        seenFields |= 16;
                        break;
                    case 5:
                        raisedAmount = beginStructure.decodeFloatElement(descriptor2, 5);
                        seenFields |= 32;
                        break;
                    case 6:
                        goalAmount = beginStructure.decodeFloatElement(descriptor2, 6);
                        seenFields |= 64;
                        break;
                    default:
                        // An index of 7 or more, or below -1, has no matching element, so decoding
                        // stops.
                        throw new UnknownFieldException(index);
                }
            }
            beginStructure.endStructure(descriptor2);
            // Argument order must match the constructor: mask first, then the fields in descriptor
            // order.
            return new GoalDto(seenFields, id, isActive, title, currency, startAmount, raisedAmount, goalAmount);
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
            // The element count of 7 must equal the number of addElement calls below and the
            // highest index in deserialize plus one.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.GoalDto", serializer, 7);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("is_active", false);
            pluginGeneratedSerialDescriptor.addElement("title", false);
            pluginGeneratedSerialDescriptor.addElement("currency", false);
            pluginGeneratedSerialDescriptor.addElement("start_amount", false);
            pluginGeneratedSerialDescriptor.addElement("raised_amount", false);
            pluginGeneratedSerialDescriptor.addElement("goal_amount", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }
}
