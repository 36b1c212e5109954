/*
 * Holds one AMF0 number as a Java double and converts it to and from its 8-byte IEEE 754 form;
 * readFrom fills the value from a stream and writeTo appends the same 8 bytes to a buffer.
 */
package com.quatenia.studio;

import com.pedro.rtmp.amf.v0.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AmfNumber extends AmfValue {

    public double value;

    public AmfNumber(double value) {
        this.value = value;
    }

    @Override
    public final AmfType getType() {
        return AmfType.NUMBER;
    }

    @Override
    public final int getSize() {
        return 8;
    }

    @Override
    public final void readFrom(InputStream stream) throws IOException {
        byte[] bytes = new byte[8];
        new DataInputStream(stream).readFully(bytes);
        // ByteBuffer reads big-endian by default, so the first byte read is the most significant;
        // readFully throws EOFException if the stream ends before 8 bytes arrive.
        this.value = Double.longBitsToDouble(ByteBuffer.wrap(bytes).getLong());
    }

    @Override
    public final void writeTo(ByteArrayOutputStream stream) throws IOException {
        // doubleToRawLongBits keeps NaN bit patterns unchanged, so a value read and written back
        // gives the same 8 bytes.
        stream.write(ByteBuffer.allocate(8).putLong(Double.doubleToRawLongBits(value)).array());
    }

    @Override
    public final String toString() {
        return "AmfNumber value: " + value;
    }

}
