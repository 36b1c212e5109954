package com.quatenia.studio;

import java.util.ArrayList;

/**
 * The answer to one request of the MRGS HTTP chain: status code and message, the headers, the
 * request it answers and the body text. The REST client fills it field by field, then build
 * checks it.
 */
public final class Response {
    public int code;
    public String message;
    public ArrayList<Header> headers;
    public HttpRequestData request;
    public String body;

    public Response build() {
        if (this.request == null)
            throw new IllegalStateException("request == null");

        if (this.code < 0)
            throw new IllegalStateException("code < 0: " + this.code);

        if (this.message == null)
            this.message = "";
        return this;
    }
}
