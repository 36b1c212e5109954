/*
 * Represents an AMF0 object as a name-to-value map and keeps encodedLength, its serialized byte
 * count, in step with that map. The constructor sums the entries it is given, each put method adds
 * the bytes of one new entry, and readFrom recounts while it parses. writeTo emits each entry as
 * name, type marker and value, then a three-byte end sequence, so getSize reports the number of
 * bytes writeTo produces.
 */
package com.quatenia.studio;

import com.pedro.rtmp.amf.v0.AmfType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AmfObject extends AmfValue {
    /**
     * Entries go on the wire in this map's iteration order: insertion order for the no-argument
     * constructor's LinkedHashMap, and unspecified for a plain HashMap passed in.
     */
    public final HashMap<AmfName, AmfValue> properties;

    public int encodedLength;

    public AmfObject(HashMap<AmfName, AmfValue> properties) {
        Intrinsics.checkNotNullParameter(properties, "properties");
        this.properties = properties;
        for (Map.Entry<AmfName, AmfValue> entry : properties.entrySet()) {
            encodedLength += entry.getKey().getSize(); // amf name
            encodedLength += 1 + entry.getValue().getSize(); // amf type + value
        }
        byte[] e = {0x0, 0x0, AmfType.OBJECT_END.getMark()};
        // Two zero bytes (an empty name) plus the end marker, so an empty map yields encodedLength
        // 3.
        encodedLength += e.length;
    }

    public AmfObject() {
        this(new LinkedHashMap<AmfName, AmfValue>());
    }

    @Override
    public final int getSize() {
        return encodedLength;
    }

    @Override
    public AmfType getType() {
        return AmfType.OBJECT;
    }

    @Override
    public void readFrom(InputStream inputStream) throws IOException {
        // Parsing reuses this instance's own map, emptying it and restarting the count, so earlier
        // entries are discarded.
        HashMap<AmfName,AmfValue> properties = this.properties;
        properties.clear();
        encodedLength = 0;
        boolean finished = false;
        byte[] e = {0x0, 0x0, AmfType.OBJECT_END.getMark()};
        // The pushback buffer fits exactly the three bytes peeked on each pass. Once the end
        // sequence is consumed nothing is left pushed back, so the caller's stream continues right
        // after the object.
        PushbackInputStream bis = new PushbackInputStream(inputStream, e.length);

        while (!finished) {
            byte[] tmp = new byte[e.length];
            // readFully throws EOFException if the stream ends before the end sequence appears.
            new DataInputStream(bis).readFully(tmp);
            finished = Arrays.equals(tmp, e);
            if (finished) {
                encodedLength += e.length;
                continue;
            }
            // These are not the end sequence, so the peeked bytes begin the next property name and
            // are returned to the stream before that name is parsed.
            bis.unread(tmp);
            AmfName name = new AmfName();
            name.readFrom(bis);
            encodedLength += name.getSize();
            AmfValue value = AmfReader.readValue(bis);
            encodedLength += 1 + value.getSize();
            properties.put(name, value);
        }

    }

    @Override
    public void writeTo(ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        for (Map.Entry<AmfName, AmfValue> entry : properties.entrySet()) {
            entry.getKey().writeTo(byteArrayOutputStream);
            entry.getValue().writeTypeMarker(byteArrayOutputStream);
            entry.getValue().writeTo(byteArrayOutputStream);
        }
        byte[] finished = {0x0, 0x0, AmfType.OBJECT_END.getMark()};
        byteArrayOutputStream.write(finished);
    }

    /**
     * Compares each key's text in iteration order and returns the first match, or null if none
     * matches. It does not use the map's hash lookup.
     */
    public final AmfValue getProperty(String name) {
        for (Map.Entry<AmfName, AmfValue> entry : properties.entrySet()) {
            if (Intrinsics.areEqual(entry.getKey().getText(), name))
                return entry.getValue();
        }
        return null;
    }

    public void putNumber(String key, double value) {
        AmfName amfName = new AmfName(key);
        AmfNumber amfValue = new AmfNumber(value);
        properties.put(amfName, amfValue);
        encodedLength += amfName.getSize() + 9; // amf number = 1 byte type marker + 8 bytes value
    }

    public void putString(String key, String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        AmfName amfName = new AmfName(key);
        AmfName amfValue = new AmfName(data);
        properties.put(amfName, amfValue);
        encodedLength += amfName.getSize();
        encodedLength += 1 + amfValue.getSize(); // amf type + value
    }

    public void putBoolean(String key, boolean value) {
        AmfName amfName = new AmfName(key);
        AmfBoolean amfValue = new AmfBoolean(value);
        properties.put(amfName, amfValue);
        encodedLength += amfName.getSize() + 2; // amf boolean = 1 byte type marker + 1 byte for bool flag
    }

    @Override
    public String toString() {
        return Intrinsics.stringPlus("AmfObject properties: ", properties);
    }
}
