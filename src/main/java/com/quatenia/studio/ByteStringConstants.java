/*
 * Holds one ByteString that is decoded from a fixed hex string once, when the class is first
 * loaded.
 */
package com.quatenia.studio;

import okio.ByteString;

public abstract class ByteStringConstants {

    public static final ByteString decodedBytes;

    static {
        ByteString emptyByteString = ByteString.f;
        decodedBytes = CodecUtils.decodeHex("000000ffff");
    }
}
