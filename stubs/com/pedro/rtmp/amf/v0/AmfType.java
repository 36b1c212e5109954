// Stand-in for the AMF type enum of the com.pedro.rtmp library, which no registry served here.
// Written from the callers in com.quatenia.studio (Amf*); the markers are the AMF0 type markers
// of the public AMF0 specification.
package com.pedro.rtmp.amf.v0;

public enum AmfType {
    NUMBER(0x00),
    BOOLEAN(0x01),
    STRING(0x02),
    OBJECT(0x03),
    NULL(0x05),
    UNDEFINED(0x06),
    OBJECT_END(0x09);

    private final byte mark;

    AmfType(int mark) {
        this.mark = (byte) mark;
    }

    /** The one-byte type marker written before a value. */
    public byte getMark() {
        return mark;
    }
}
