/*
 * Read contract that joins Source with NIO ReadableByteChannel and adds buffered look-ahead,
 * whole-content reads into a sink, and decoding of the content into a string.
 */
package com.quatenia.studio;

import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    long readAll(ByteSink byteSink);

    String readString(Charset charset);

    Buffer2 buffer();

    boolean request(long j);

    int select(ByteStringList byteStringList);
}
