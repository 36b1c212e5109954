/*
 * Wraps an existing response, substituting its call and body while forwarding version, headers,
 * request headers, status and request info to the origin response on each call.
 */
package com.quatenia.studio;

public final class DelegatingResponse extends HttpResponseBase {
    public final io.ktor.client.call.a call;
    public final ContentChannel body;
    public final HttpResponseBase origin;

    public final CoroutineScopeHolder coroutineContext;

    /**
     * origin must be non-null, since its coroutine context is read right here.
     */
    public DelegatingResponse(io.ktor.client.call.a call, ContentChannel body, HttpResponseBase origin) {
        super();
        this.call = call;
        this.body = body;
        this.origin = origin;
        // Read once here, so later calls return the context the origin reported at construction.
        this.coroutineContext = origin.getCoroutineContext();
    }

    @Override
    public final Defaults getVersion() {
        return this.origin.getVersion();
    }

    @Override
    public final CoroutineScopeHolder getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final io.ktor.client.call.a getCall() {
        return this.call;
    }

    @Override
    public final IoConstants getContent() {
        // Returns the substitute body given at construction rather than the origin's content.
        return this.body;
    }

    @Override
    public final GMTDate getHeaders() {
        return this.origin.getHeaders();
    }

    @Override
    public final GMTDate getRequestHeaders() {
        return this.origin.getRequestHeaders();
    }

    @Override
    public final ResponseStatus getStatus() {
        return this.origin.getStatus();
    }

    @Override
    public final RequestInfo getRequestInfo() {
        return this.origin.getRequestInfo();
    }
}
