/*
 * Holds one string as an AMF0 string value: a two-byte big-endian length followed by the string's
 * bytes, with size counting both parts.
 */
package com.quatenia.studio

import com.pedro.rtmp.amf.v0.AmfType
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

class AmfName(private var value: String) : AmfValue() {
    private var size = 0
    init {
        val data = value.toByteArray(Charsets.UTF_8)
        // Size is the UTF-8 byte count plus the two length bytes, so "abc" gives 5 and an empty
        // string gives 2.
        size = data.size + 2
    }

    constructor() : this("")

    // The string held, looked up by AmfObject.getProperty.
    val text: String
        get() = value

    override fun getSize(): Int {
        return size
    }

    override fun getType(): AmfType {
        return AmfType.STRING
    }

    @Throws(IOException::class)
    override fun readFrom(inputStream: InputStream) {
        val length = DataInputStream(inputStream).readUnsignedShort()
        val data = ByteArray(length)
        // Reading replaces both the value and the size, so a later write uses the length that was
        // read.
        size = length + 2
        DataInputStream(inputStream).readFully(data)
        value = String(data)
    }

    @Throws(IOException::class)
    override fun writeTo(outputStream: ByteArrayOutputStream) {
        val data = value.toByteArray(Charsets.UTF_8)
        val dataSize = size - 2
        // Writes size minus two as a high byte then a low byte; for "abc" that is 0x00, 0x03, then
        // the three bytes.
        outputStream.write(dataSize ushr 8 and 0xFF)
        outputStream.write(dataSize and 0xFF)
        outputStream.write(data)
    }

    override fun toString(): String {
        return "AmfString value: $value"
    }
}
