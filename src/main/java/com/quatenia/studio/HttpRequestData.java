package com.quatenia.studio;

import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;

import java.net.URL;
import java.util.ArrayList;

/**
 * One request of the MRGS HTTP chain, built by HttpRequestBuilder: url, method, media type,
 * headers, the body (none for GET and HEAD) and whether it is kept across restarts. newBuilder
 * gives a builder with a copy of all of it, to send a changed copy.
 */
public final class HttpRequestData {
    public final URL url;
    public final Method method;
    public final MediaType mediaType;
    public final ArrayList<Header> headers;
    public final RequestBody body;
    public final boolean persistent;

    public HttpRequestData(HttpRequestBuilder builder) {
        this.url = (URL) builder.url;
        this.method = (Method) builder.method;
        this.mediaType = (MediaType) builder.mediaType;
        this.headers = new ArrayList<>(builder.formFields);
        this.body = builder.body;
        this.persistent = builder.built;
    }

    public HttpRequestBuilder newBuilder() {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url = this.url;
        builder.method = this.method;
        builder.body = this.body;
        builder.mediaType = this.mediaType;
        builder.formFields = new ArrayList<>(this.headers);
        builder.built = this.persistent;
        return builder;
    }
}
