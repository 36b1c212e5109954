package com.quatenia.studio;

import java.util.ArrayList;

/**
 * The answer to one request of the MRGS HTTP chain: status code and message, the headers, the
 * request it answers and the body text. The REST client fills it field by field.
 */
public final class Response {
    public int code;
    public String message;
    public ArrayList<Header> headers;
    public HttpRequestData request;
    public String body;

    /**
     * The filled response; a status line without a message gives an empty one, which the
     * logging interceptor prints as nothing.
     */
    public Response build() {
        if (this.message == null)
            this.message = "";
        return this;
    }
}
