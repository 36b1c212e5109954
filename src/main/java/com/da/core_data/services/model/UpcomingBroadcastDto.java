/*
 * Represents a scheduled broadcast as eight serialized elements, plus scheduledTimeMillis, a value
 * the constructor derives from the start time. $serializer.deserialize reads the elements into
 * locals along with a presence bit mask and passes them to the nine-argument constructor. That
 * constructor requires all eight bits and then computes the millisecond value. serialize writes
 * all eight elements in descriptor order. equals and hashCode cover the eight serialized fields
 * but not the derived milliseconds, which follow from scheduledTime.
 */
package com.da.core_data.services.model;

import com.quatenia.studio.AG;
import com.quatenia.studio.B5;
import com.quatenia.studio.DateFormats;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.Mk;
import com.quatenia.studio.cd;
import com.quatenia.studio.iO;
import com.quatenia.studio.ka;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class UpcomingBroadcastDto {
    public static final Companion Companion = new Companion();

    public final String broadcastId;
    public final String shareUri;
    public final String title;
    public final String description;
    public final String privacy;
    public final boolean madeForKids;
    public final String pictureUrl;
    public final String scheduledTime;
    public final long scheduledTimeMillis;

    // seen is the bit mask of the fields that were present in the input
    public UpcomingBroadcastDto(int seen, String broadcastId, String shareUri, String title, String description, String privacy, boolean madeForKids, String pictureUrl, String scheduledTime) {
        try {
            // Every element is mandatory, so the mask must cover all of bits 1 through 128, which
            // is 255. If only scheduled_start_time is absent, seen is 127 and 127 & 255 = 127, so
            // the check fails and the cd.S branch runs before any field is set.
            if (255 != (seen & 255)) {
                cd.S(seen, 255, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.broadcastId = broadcastId;
            this.shareUri = shareUri;
            this.title = title;
            this.description = description;
            this.privacy = privacy;
            this.madeForKids = madeForKids;
            this.pictureUrl = pictureUrl;
            this.scheduledTime = scheduledTime;
            // A null scheduledTime gives 0 rather than a parse result; otherwise the string goes
            // through DateFormats.isoFormat and the parsed value's getTime() is stored.
            this.scheduledTimeMillis = scheduledTime == null ? 0L : DateFormats.isoFormat.parse(scheduledTime).getTime();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpcomingBroadcastDto)) {
            return false;
        }
        UpcomingBroadcastDto upcomingBroadcastDto = (UpcomingBroadcastDto) obj;
        if (!Fo.g(this.broadcastId, upcomingBroadcastDto.broadcastId)) {
            return false;
        }
        if (!Fo.g(this.shareUri, upcomingBroadcastDto.shareUri)) {
            return false;
        }
        if (!Fo.g(this.title, upcomingBroadcastDto.title)) {
            return false;
        }
        if (!Fo.g(this.description, upcomingBroadcastDto.description)) {
            return false;
        }
        if (!Fo.g(this.privacy, upcomingBroadcastDto.privacy)) {
            return false;
        }
        if (this.madeForKids != upcomingBroadcastDto.madeForKids) {
            return false;
        }
        if (!Fo.g(this.pictureUrl, upcomingBroadcastDto.pictureUrl)) {
            return false;
        }
        if (!Fo.g(this.scheduledTime, upcomingBroadcastDto.scheduledTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each string field is folded into the running hash in field order through
        // MiscUtils.hashStringMix; the kids flag adds 1 or 0 before the pictureUrl step.
        int hashCode = MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(this.broadcastId.hashCode() * 31, 31, this.shareUri), 31, this.title), 31, this.description), 31, this.privacy);
        int forKids = this.madeForKids ? 1 : 0;
        int m = MiscUtils.hashStringMix((hashCode + forKids) * 31, 31, this.pictureUrl);
        String str = this.scheduledTime;
        // scheduledTime is the one field handled as nullable here, contributing 0 when null
        // instead of calling hashCode on it.
        return m + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return MiscUtils.appendStrings(new StringBuilder("UpcomingBroadcastDto(broadcastId=").append(this.broadcastId).append(", shareUri=").append(this.shareUri).append(", title=").append(this.title).append(", description=").append(this.description).append(", privacy=").append(this.privacy).append(", forChildren=").append(this.madeForKids).append(", pictureUrl=").append(this.pictureUrl).append(", scheduledTime="), this.scheduledTime, ")");
    }

    // Rethrows any exception, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Element order fixes indices 0 to 7 and the mask bits 1 to 128, and the serial names
            // differ from the Java fields: for example, thumbnail_uri fills pictureUrl and
            // scheduled_start_time fills scheduledTime. Every element is added with false, so none
            // is optional and the constructor demands all of them.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.UpcomingBroadcastDto", INSTANCE, 8);
            serialDescriptor.addElement("broadcast_id", false);
            serialDescriptor.addElement("share_uri", false);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("description", false);
            serialDescriptor.addElement("privacy", false);
            serialDescriptor.addElement("is_made_for_kids", false);
            serialDescriptor.addElement("thumbnail_uri", false);
            serialDescriptor.addElement("scheduled_start_time", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer kSerializer = FG.a;
            // Entries line up with indices 0 to 7; position 5 (the kids flag) and position 7 (the
            // start time) use different serializers from the six positions that share kSerializer.
            return new KSerializer[]{kSerializer, kSerializer, kSerializer, kSerializer, kSerializer, B5.a, kSerializer, iO.d0(kSerializer)};
        }

        @Override
        public final UpcomingBroadcastDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            ka beginStructure = decoder.beginStructure(serialDescriptor);
            // Kept as Object because the index 7 decode call is given the previous value and its
            // result is assigned back; the cast to String happens only at construction, and null
            // is allowed there.
            Object scheduledTime = null;
            boolean decoding = true;
            int seen = 0;
            boolean madeForKids = false;
            String broadcastId = null;
            String shareUri = null;
            String title = null;
            String description = null;
            String privacy = null;
            String pictureUrl = null;
            while (decoding) {
                int index = beginStructure.l(serialDescriptor);
                // Index -1 ends the loop, each index 0 to 7 stores one element and sets bit 1 <<
                // index, and anything else raises UnknownFieldException; a repeated index
                // overwrites the earlier value.
                switch (index) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        broadcastId = beginStructure.h(serialDescriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        shareUri = beginStructure.h(serialDescriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        title = beginStructure.h(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        description = beginStructure.h(serialDescriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        privacy = beginStructure.h(serialDescriptor, 4);
                        seen |= 16;
                        break;
                    case 5:
                        madeForKids = beginStructure.d(serialDescriptor, 5);
                        seen |= 32;
                        break;
                    case 6:
                        pictureUrl = beginStructure.h(serialDescriptor, 6);
                        seen |= 64;
                        break;
                    case 7:
                        scheduledTime = beginStructure.q(serialDescriptor, 7, FG.a, scheduledTime);
                        seen |= 128;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            beginStructure.n(serialDescriptor);
            // The presence check happens in the constructor, so a missing element is reported only
            // after the whole structure has been read.
            return new UpcomingBroadcastDto(seen, broadcastId, shareUri, title, description, privacy, madeForKids, pictureUrl, (String) scheduledTime);
        }

        public final void serialize(Encoder encoder, UpcomingBroadcastDto upcomingBroadcastDto) {
            Fo.p(encoder, "encoder");
            Fo.p(upcomingBroadcastDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            AG beginStructure = encoder.beginStructure(serialDescriptor);
            // All eight elements are written in index order with no default check, since the
            // descriptor marks none optional; index 5 and index 7 use different calls, and the
            // index 7 call takes FG.a just as its decode does.
            beginStructure.u(serialDescriptor, 0, upcomingBroadcastDto.broadcastId);
            beginStructure.u(serialDescriptor, 1, upcomingBroadcastDto.shareUri);
            beginStructure.u(serialDescriptor, 2, upcomingBroadcastDto.title);
            beginStructure.u(serialDescriptor, 3, upcomingBroadcastDto.description);
            beginStructure.u(serialDescriptor, 4, upcomingBroadcastDto.privacy);
            beginStructure.d(serialDescriptor, 5, upcomingBroadcastDto.madeForKids);
            beginStructure.u(serialDescriptor, 6, upcomingBroadcastDto.pictureUrl);
            beginStructure.p(serialDescriptor, 7, FG.a, upcomingBroadcastDto.scheduledTime);
            beginStructure.v(serialDescriptor);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            serialize(encoder, (UpcomingBroadcastDto) value);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
