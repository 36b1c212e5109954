/*
 * Passes its single constructor argument straight to the ProtoBase constructor and adds nothing.
 */
package com.quatenia.studio;

public final class ProtoWrapper extends ProtoBase {
    public ProtoWrapper(com.google.protobuf.h hVar) {
        super(hVar);
    }
}
