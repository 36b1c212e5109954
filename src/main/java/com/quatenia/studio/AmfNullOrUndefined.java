/*
 * Represents either an AMF0 null or an AMF0 undefined value, picked by the type code fixed at
 * construction. The type, size and text form all switch on that code. Reading and writing touch no
 * stream, because neither value carries a body after its type marker, so getSize reports zero in
 * both cases.
 */
package com.quatenia.studio;

import com.pedro.rtmp.amf.v0.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AmfNullOrUndefined extends AmfValue {
    // 0: AMF null, otherwise AMF undefined
    public final int type;

    private final void readNullBody(InputStream stream) {}

    private final void readUndefinedBody(InputStream stream) {}

    private final void writeNullBody(ByteArrayOutputStream stream) {}

    private final void writeUndefinedBody(ByteArrayOutputStream stream) {}

    @Override
    public final AmfType getType() {
        // Only code 0 maps to null; any other code, negative ones included, is treated as
        // undefined.
        switch (this.type) {
            case 0:
                return AmfType.NULL;
            default:
                return AmfType.UNDEFINED;
        }
    }

    @Override
    public final int getSize() {
        switch (this.type) {
            case 0:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final void readFrom(InputStream stream) {
        int type = this.type;
    }

    @Override
    public final void writeTo(ByteArrayOutputStream stream) {
        int type = this.type;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                return "AmfNull";
            default:
                return "AmfUndefined";
        }
    }

    public AmfNullOrUndefined(int amfType) {
        this.type = amfType;
    }
}
