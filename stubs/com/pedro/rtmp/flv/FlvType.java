// Stand-in for the FLV packet type enum of the com.pedro.rtmp library, which no registry served
// here. Written from the callers in com.quatenia.studio (FlvPacket).
package com.pedro.rtmp.flv;

public enum FlvType {
    AUDIO,
    VIDEO
}
