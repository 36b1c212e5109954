/*
 * Decodes one AMF0 value from a stream. It reads the one-byte type marker, builds an empty
 * AmfValue of the matching kind and lets that value read its own body. The stream is left
 * positioned just after the value.
 */
package com.quatenia.studio;

import com.pedro.rtmp.amf.v0.AmfType;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one AMF0 value: its type marker, then the body of the matching AmfValue.
 */
public final class AmfReader {

    private AmfReader() {
    }

    public static AmfValue readValue(InputStream inputStream) throws IOException {
        int marker = inputStream.read();
        if (marker == -1) {
            throw new EOFException();
        }
        // newValue throws before any body byte is read, so an unsupported marker leaves the stream
        // just past that marker.
        AmfValue value = newValue(marker);
        value.readFrom(inputStream);
        return value;
    }

    private static AmfValue newValue(int marker) throws IOException {
        if (marker == AmfType.NUMBER.getMark()) {
            return new AmfNumber(0.0);
        } else if (marker == AmfType.BOOLEAN.getMark()) {
            return new AmfBoolean();
        } else if (marker == AmfType.STRING.getMark()) {
            return new AmfName();
        } else if (marker == AmfType.OBJECT.getMark()) {
            return new AmfObject();
        } else if (marker == AmfType.NULL.getMark()) {
            // Null and undefined share one class; the argument 0 here and 1 below is what tells
            // them apart.
            return new AmfNullOrUndefined(0);
        } else if (marker == AmfType.UNDEFINED.getMark()) {
            return new AmfNullOrUndefined(1);
        }
        // Other AMF0 types (arrays, dates, references, ...) are not read by this client.
        throw new IOException("Unsupported AMF0 type marker: " + marker);
    }
}
