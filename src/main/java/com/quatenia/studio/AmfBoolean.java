/*
 * Holds one AMF0 boolean and moves its body to and from streams. The type marker is handled
 * elsewhere: AmfReader consumes it before calling readFrom. So getSize counts only the single body
 * byte.
 */
package com.quatenia.studio;

import com.pedro.rtmp.amf.v0.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * AMF0 boolean: one byte after the type marker, 0 for false and anything else for true.
 */
public final class AmfBoolean extends AmfValue {

    public boolean value;

    public AmfBoolean(boolean value) {
        this.value = value;
    }

    public AmfBoolean() {
        this(false);
    }

    @Override
    public AmfType getType() {
        return AmfType.BOOLEAN;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void readFrom(InputStream inputStream) throws IOException {
        int b = inputStream.read();
        // read returns -1 at end of stream; mapping that to false would accept a truncated message
        // without notice.
        if (b == -1) {
            throw new EOFException();
        }
        value = b != 0;
    }

    @Override
    public void writeTo(ByteArrayOutputStream outputStream) {
        // Writes 1 for any true value, so a body byte of 5 that was read in is written back as 1.
        outputStream.write(value ? 1 : 0);
    }

    @Override
    public String toString() {
        return "AmfBoolean value: " + value;
    }
}
