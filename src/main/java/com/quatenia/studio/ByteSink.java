/*
 * Byte destination that takes byteCount bytes from a DataBuffer and exposes a Timeout; close and
 * flush are redeclared without checked exceptions.
 */
package com.quatenia.studio;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
    @Override
    void close();

    Timeout timeout();

    @Override
    void flush();

    void write(DataBuffer source, long byteCount);
}
