/*
 * Holds one broadcast record with nine required serialized keys and converts it into the use-case
 * Broadcast model. The nested $serializer builds one descriptor, and its element order fixes the
 * indices 0 to 8 that childSerializers, deserialize and serialize all share. deserialize records
 * each element it reads as a bit in a mask and passes that mask to the mask-taking constructor,
 * which rejects the object unless all nine bits are set. Companion.serializer returns the one
 * shared serializer instance. toBroadcast adjusts ingestUri and leaves description out of the
 * use-case model.
 */
package com.da.core_data.services.model;

import com.da.core_data.usecases.model.Broadcast;
import com.quatenia.studio.AG;
import com.quatenia.studio.ChainCleaner;
import com.quatenia.studio.FG;
import com.quatenia.studio.Fo;
import com.quatenia.studio.MiscUtils;
import com.quatenia.studio.Mk;
import com.quatenia.studio.iO;
import com.quatenia.studio.ka;
import com.quatenia.studio.wo;

import java.util.NoSuchElementException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class BroadcastDto {
    public static final Companion Companion = new Companion();
    public final String externalId;
    public final int id;
    public final String ingestUri;
    public final String platform;
    public final String shareUri;
    public final String streamKey;
    public final String title;
    /**
     * Element 7 in the descriptor. It is the only string that the serializer reads and writes
     * through its separate call, and the only field that hashCode checks for null.
     */
    public final String description;
    public final int userId;

    public static final class $serializer implements Mk {
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            FG stringSerializer = FG.a;
            KSerializer nullableStringSerializer = iO.d0(stringSerializer);
            wo intSerializer = wo.a;
            // Each array position must match its element index in the descriptor: plain strings at
            // 0 and 2 to 6, the int entry at 1 and 8, and the wrapped entry at 7 for description.
            return new KSerializer[]{stringSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, nullableStringSerializer, intSerializer};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return Fo.e_2;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (BroadcastDto) obj);
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The nine names are declared in field order, so external_id is index 0 and user_id is
            // index 8. Reordering these calls would shift every index that the switch, the
            // serialize calls and childSerializers depend on.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.da.core_data.services.model.BroadcastDto", serializer, 9);
            pluginGeneratedSerialDescriptor.m("external_id", false);
            pluginGeneratedSerialDescriptor.m("id", false);
            pluginGeneratedSerialDescriptor.m("ingest_uri", false);
            pluginGeneratedSerialDescriptor.m("platform", false);
            pluginGeneratedSerialDescriptor.m("share_uri", false);
            pluginGeneratedSerialDescriptor.m("stream_key", false);
            pluginGeneratedSerialDescriptor.m("title", false);
            pluginGeneratedSerialDescriptor.m("description", false);
            pluginGeneratedSerialDescriptor.m("user_id", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public BroadcastDto deserialize(Decoder decoder) {
            Fo.p(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            ka compositeDecoder = decoder.a(serialDescriptor);
            Object description = null;
            String externalId = null;
            String ingestUri = null;
            String platform = null;
            String shareUri = null;
            String streamKey = null;
            String title = null;
            boolean hasMore = true;
            int id = 0;
            int userId = 0;
            // Each element read sets bit (1 << index). Reading all nine gives 1+2+4+...+256 = 511,
            // which is the value the constructor requires.
            int mask = 0;
            while (hasMore) {
                // The loop runs until the decoder returns -1. A key read twice overwrites the
                // earlier value and leaves its bit set, and any index outside 0 to 8 aborts with
                // UnknownFieldException.
                int index = compositeDecoder.l(serialDescriptor);
                switch (index) {
                    case -1:
                        hasMore = false;
                        break;
                    case 0:
                        externalId = compositeDecoder.h(serialDescriptor, 0);
                        mask |= 1;
                        break;
                    case 1:
                        id = compositeDecoder.u(serialDescriptor, 1);
                        mask |= 2;
                        break;
                    case 2:
                        ingestUri = compositeDecoder.h(serialDescriptor, 2);
                        mask |= 4;
                        break;
                    case 3:
                        platform = compositeDecoder.h(serialDescriptor, 3);
                        mask |= 8;
                        break;
                    case 4:
                        shareUri = compositeDecoder.h(serialDescriptor, 4);
                        mask |= 16;
                        break;
                    case 5:
                        streamKey = compositeDecoder.h(serialDescriptor, 5);
                        mask |= 32;
                        break;
                    case 6:
                        title = compositeDecoder.h(serialDescriptor, 6);
                        mask |= 64;
                        break;
                    case 7:
                        // Description is the only element whose call receives its serializer and
                        // the value read so far. This matches the wrapped entry at position 7 of
                        // childSerializers.
                        description = compositeDecoder.q(serialDescriptor, 7, FG.a, description);
                        mask |= 128;
                        break;
                    case 8:
                        userId = compositeDecoder.u(serialDescriptor, 8);
                        mask |= 256;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            compositeDecoder.n(serialDescriptor);
            // Elements that never appeared are still null or 0 here. That is acceptable only
            // because the constructor throws before it stores them.
            return new BroadcastDto(mask, externalId, id, ingestUri, platform, shareUri, streamKey, title, (String) description, userId);
        }

        public void serialize(Encoder encoder, BroadcastDto broadcastDto) {
            Fo.p(encoder, "encoder");
            Fo.p(broadcastDto, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            AG compositeEncoder = encoder.a(serialDescriptor);
            // All nine elements are written in index order with none skipped, so the output always
            // carries every key the deserializer requires.
            compositeEncoder.u(serialDescriptor, 0, broadcastDto.externalId);
            compositeEncoder.l(1, broadcastDto.id, serialDescriptor);
            compositeEncoder.u(serialDescriptor, 2, broadcastDto.ingestUri);
            compositeEncoder.u(serialDescriptor, 3, broadcastDto.platform);
            compositeEncoder.u(serialDescriptor, 4, broadcastDto.shareUri);
            compositeEncoder.u(serialDescriptor, 5, broadcastDto.streamKey);
            compositeEncoder.u(serialDescriptor, 6, broadcastDto.title);
            compositeEncoder.p(serialDescriptor, 7, FG.a, broadcastDto.description);
            compositeEncoder.l(8, broadcastDto.userId, serialDescriptor);
            compositeEncoder.v(serialDescriptor);
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public BroadcastDto(int seenMask, String externalId, int id, String ingestUri, String platform, String shareUri, String streamKey, String title, String description, int userId) {
        // All nine fields are required.
        if (511 != (seenMask & 511)) {
            // Only the low nine bits are compared, and higher bits are ignored. For example, a
            // payload without title gives 511 - 64 = 447, which fails the test and stops
            // construction here.
            ChainCleaner.S(seenMask, 511, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.externalId = externalId;
        this.id = id;
        this.ingestUri = ingestUri;
        this.platform = platform;
        this.shareUri = shareUri;
        this.streamKey = streamKey;
        this.title = title;
        this.description = description;
        this.userId = userId;
    }

    public final Broadcast toBroadcast(boolean flag, Boolean optionalFlag) {
        String raw_ingestUri = this.ingestUri;
        Fo.p(raw_ingestUri, "<this>");
        // An empty URI is rejected before the character lookup below, so that lookup never runs on
        // an empty string.
        if (raw_ingestUri.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        }
        // Ensure the ingest URI ends with a slash.
        if (raw_ingestUri.charAt(kotlin.text.b.g(raw_ingestUri)) != '/') {
            // Exactly one '/' is appended, and a URI that already passes the check is used
            // unchanged.
            raw_ingestUri = raw_ingestUri + "/";
        }

        // Description is not passed on. flag and optionalFlag follow userId unchanged, and the
        // last argument is always false.
        return new Broadcast(
                this.externalId,
                this.id,
                raw_ingestUri,
                this.platform,
                this.shareUri,
                this.streamKey,
                this.title,
                this.userId,
                flag,
                optionalFlag,
                false
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BroadcastDto)) {
            return false;
        }
        BroadcastDto broadcastDto = (BroadcastDto) obj;
        // All nine fields take part in declaration order, and the && chain stops at the first
        // mismatch.
        return Fo.g(this.externalId, broadcastDto.externalId) && this.id == broadcastDto.id && Fo.g(this.ingestUri, broadcastDto.ingestUri) && Fo.g(this.platform, broadcastDto.platform) && Fo.g(this.shareUri, broadcastDto.shareUri) && Fo.g(this.streamKey, broadcastDto.streamKey) && Fo.g(this.title, broadcastDto.title) && Fo.g(this.description, broadcastDto.description) && this.userId == broadcastDto.userId;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31. externalId is dereferenced
        // directly, so it must be non-null here, while a null description below adds 0 instead of
        // calling hashCode.
        int hash = MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashStringMix(MiscUtils.hashIntMix(this.id, this.externalId.hashCode() * 31, 31), 31, this.ingestUri), 31, this.platform), 31, this.shareUri), 31, this.streamKey), 31, this.title);
        String str = this.description;
        return Integer.hashCode(this.userId) + (hash + (str == null ? 0 : str.hashCode())) * 31;
    }

    @Override
    public String toString() {
        // Labels use the Java field names rather than the serial keys, for example externalId
        // rather than external_id.
        StringBuilder sb = new StringBuilder("BroadcastDto(externalId=");
        sb.append(this.externalId);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", ingestUri=");
        sb.append(this.ingestUri);
        sb.append(", platform=");
        sb.append(this.platform);
        sb.append(", shareUri=");
        sb.append(this.shareUri);
        sb.append(", streamKey=");
        sb.append(this.streamKey);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", userId=");
        return MiscUtils.appendIntString(sb, this.userId, ")");
    }
}
