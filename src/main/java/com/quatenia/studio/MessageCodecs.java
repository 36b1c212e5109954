/*
 * Holds one shared ProtoFieldCodec that pairs a string key type with a message value type and the
 * default instance from ProtoRegistry.
 */
package com.quatenia.studio;

import com.google.protobuf.WireFormat;

public abstract class MessageCodecs {
    public static final ProtoFieldCodec codec = new ProtoFieldCodec(WireFormat.FieldType.STRING, WireFormat.FieldType.MESSAGE, ProtoRegistry.getDefaultInstance());
}
