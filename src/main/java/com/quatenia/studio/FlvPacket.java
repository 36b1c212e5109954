/*
 * Immutable value holding one FLV packet, made of payload bytes, timestamp, length and FLV type,
 * with value-style equality, hashing and text form.
 */
package com.quatenia.studio;

import com.pedro.rtmp.flv.FlvType;

import java.util.Arrays;

public final class FlvPacket {
    public final byte[] buffer;
    public final long timeStamp;
    public final int length;
    public final FlvType type;

    /**
     * An empty packet: zero-length buffer, timestamp 0, length 0 and audio type.
     */
    public FlvPacket() {
        this(new byte[0], 0L, 0, FlvType.AUDIO);
    }

    public FlvPacket(byte[] source, long num, int number2, FlvType enumFlvType) {
        Intrinsics.checkNotNullParameter(source, "buffer");
        Intrinsics.checkNotNullParameter(enumFlvType, "type");
        buffer = source;
        timeStamp = num;
        // length is stored separately from buffer.length and is not checked against it.
        length = number2;
        type = enumFlvType;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlvPacket)) {
            return false;
        }
        FlvPacket other = (FlvPacket)obj;
        if (!Intrinsics.areEqual(buffer, other.buffer)) {
            return false;
        }
        if (timeStamp != other.timeStamp) {
            return false;
        }
        if (length != other.length) {
            return false;
        }
        return type == other.type;
    }

    /**
     * Hashing starts from the buffer contents and folds in the other fields with factor 31. For
     * the empty packet: 1 for the empty array, then 0 + 1*31 = 31, then (31*31 + 0)*31 = 29791,
     * plus the type's hash.
     */
    public final int hashCode() {
        int hash = Arrays.hashCode(buffer);
        hash = Long.hashCode(timeStamp) + hash * 31;
        int length3 = length;
        hash = (hash * 31 + length3) * 31;
        return type.hashCode() + hash;
    }

    public final String toString() {
        String bufferArray = Arrays.toString(buffer);
        long timestamp = timeStamp;
        int len = length;
        FlvType type2 = type;
        StringBuilder sb = new StringBuilder();
        sb.append("FlvPacket(buffer=");
        sb.append(bufferArray);
        sb.append(", timeStamp=");
        sb.append(timestamp);
        sb.append(", length=");
        sb.append(len);
        sb.append(", type=");
        sb.append(type2);
        sb.append(")");
        return sb.toString();
    }
}
