/*
 * Carries an integer id, an integer game id and a state string, and maps them to elements "id",
 * "game_id" and "state" through kotlinx.serialization. The $serializer decodes elements in any
 * order and sets bit 1, 2 or 4 for each one it sees. It passes the mask to the class's only
 * constructor, which refuses the object unless all three bits are set. serialize writes the three
 * elements in index order. toString and hashCode build their results through MiscUtils helpers,
 * and the Companion returns the shared serializer.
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

public final class AdCampaignDto {
    public static final Companion Companion = new Companion();
    public final int id;
    public final int gameId;
    public final String state;

    // Used by the serializer; fails when a required field was not read
    public AdCampaignDto(String state, int seen, int id, int gameId) {
        // The state argument comes before the mask in this constructor. 7 is 1 | 2 | 4 for id,
        // game_id and state; for example, input without state gives seen = 3, and 3 & 7 = 3 fails.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.gameId = gameId;
        this.state = state;
    }

    @Override
    public final String toString() {
        // The builder already holds everything up to "state="; the state value and the closing
        // parenthesis are passed to MiscUtils.appendStrings to finish the text.
        return MiscUtils.appendStrings(new StringBuilder("AdCampaignDto(id=").append(this.id).append(", gameId=").append(this.gameId)
                .append(", state="), this.state, ")");
    }

    @Override
    public final boolean equals(Object prime) {
        if (this == prime) {
            return true;
        }
        if (!(prime instanceof AdCampaignDto)) {
            return false;
        }
        AdCampaignDto dto = (AdCampaignDto) prime;
        if (this.id != dto.id) {
            return false;
        }
        if (this.gameId != dto.gameId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.state, dto.state)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from 31 * id, folds in gameId through hashIntMix, then adds state's
        // hash. state must therefore not be null.
        int result = Integer.hashCode(this.id) * 31;
        int combined = MiscUtils.hashIntMix(this.gameId, result, 31);
        return this.state.hashCode() + combined;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.AdCampaignDto",
                    INSTANCE, 3);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("game_id", false);
            serialDescriptor.addElement("state", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            KSerializer[] serializers = new KSerializer[3];
            // The chained assignment puts IntSerializer at both index 0 and index 1.
            serializers[1] = serializers[0] = IntSerializer.INSTANCE;
            serializers[2] = StringSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public AdCampaignDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String state = null;
            int shouldContinue = 1;
            int seen = 0;
            // The ints default to 0, so only the mask, not these values, shows whether id or
            // game_id was present.
            int id = 0;
            int gameId = 0;
            while (shouldContinue != 0) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            // Indices 0, 1 and 2 match the addElement order; anything else, apart
                            // from the end marker -1, is rejected.
                            if (index != 2) {
                                throw new UnknownFieldException(index);
                            }
                            state = input.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            continue;
                        }
                        gameId = input.decodeIntElement(descriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    id = input.decodeIntElement(descriptor, 0);
                    seen |= 1;
                    continue;
                }
                shouldContinue = 0;
            }
            input.endStructure(descriptor);
            // Arguments follow the constructor's own order, with state ahead of the mask.
            return new AdCampaignDto(state, seen, id, gameId);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, AdCampaignDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Elements are written in index order, 0 to 2, matching the descriptor.
            output.encodeIntElement(descriptor, 0, value.id);
            output.encodeIntElement(descriptor, 1, value.gameId);
            output.encodeStringElement(descriptor, 2, value.state);
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (AdCampaignDto) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return Intrinsics.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
