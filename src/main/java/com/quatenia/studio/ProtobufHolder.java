/*
 * ProtoBase subclass that adds nothing and passes its descriptor to the superclass.
 */
package com.quatenia.studio;

public final class ProtobufHolder extends ProtoBase {
    public ProtobufHolder(com.google.protobuf.h descriptor) {
        super(descriptor);
    }
}
