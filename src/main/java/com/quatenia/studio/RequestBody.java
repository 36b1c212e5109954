package com.quatenia.studio;

import games.my.mrgs.internal.api.MediaType;

/**
 * The body of an MRGS HTTP request (the request body role of MultiTypeHolder): its media type
 * and the first contentLength bytes of content.
 */
public final class RequestBody {
    public final MediaType contentType;
    public final byte[] content;
    public final int contentLength;

    public RequestBody(MediaType contentType, byte[] content, int contentLength) {
        this.contentType = contentType;
        this.content = content;
        this.contentLength = contentLength;
    }

    public static RequestBody createFrom(MediaType contentType, byte[] content) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        return new RequestBody(contentType, content, content.length);
    }
}
