/*
 * Ktor client call backed by an in-memory byte array. The constructor wraps the request and the
 * stored bytes in saved request and response objects; c always returns true, and f returns
 * StringUtils.fromBytes of the body.
 */
package com.quatenia.studio;

public final class ByteArrayCall extends io.ktor.client.call.a {
    public final byte[] body;
    public final boolean reusable;
    
    public ByteArrayCall(io.ktor.client.a client, CallRequest content, CallResponse response, byte[] body) {
        super(client);
        Intrinsics.checkNotNullParameter(client, "client");
        this.body = body;
        e = new SavedRequest(this, content);
        f = new SavedResponse(this, body, response);
        reusable = true;
    }
    
    @Override
    public final boolean c() {
        return reusable;
    }
    
    @Override
    public final Object f() {
        return StringUtils.fromBytes(body);
    }
}
