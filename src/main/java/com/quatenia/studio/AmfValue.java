/*
 * Base for values that are read from and written to byte streams in AMF form, each reporting its
 * AmfType and its encoded size.
 */
package com.quatenia.studio;

import com.pedro.rtmp.amf.v0.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class AmfValue {

    public abstract void readFrom(InputStream inputStream) throws IOException;

    public abstract void writeTo(ByteArrayOutputStream byteArrayOutputStream) throws IOException;

    public abstract AmfType getType();

    public final void writeTypeMarker(ByteArrayOutputStream out) throws IOException {
        AmfType type = this.getType();

        int markerValue = type.getMark();
        // Writes the type's mark as one byte; ByteArrayOutputStream.write(int) keeps only the
        // lowest eight bits of markerValue.
        out.write(markerValue);
    }

    public abstract int getSize();
}
