package com.quatenia.studio;

/**
 * What the MRGS transfer reads of an answer: status code, body text and the status message as
 * the details of a failure.
 */
public final class RestResponse {
    public final int code;
    public final String body;
    public final String details;

    public RestResponse(int code, String body, String details) {
        this.code = code;
        this.body = body;
        this.details = details;
    }
}
