package com.quatenia.studio;

import java.io.IOException;
import java.util.List;

/**
 * One step of the MRGS HTTP chain: the request as it reaches the interceptor at index, with the
 * client's timeouts. proceed hands a (possibly changed) request to the next interceptor; the
 * last one (RestClient) sends it.
 */
public final class ChainRequest {
    public final List<CallFactory> interceptors;
    public final int index;
    public final Object request;
    public final int connectTimeout;
    public final int readTimeout;

    public ChainRequest(List<CallFactory> interceptors, int index, HttpRequestData request, int connectTimeout, int readTimeout) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public Response proceed(HttpRequestData request) throws IOException {
        if (this.index >= this.interceptors.size()) {
            throw new IllegalStateException("no interceptor left to send the request");
        }
        ChainRequest next = new ChainRequest(this.interceptors, this.index + 1, request, this.connectTimeout, this.readTimeout);
        return this.interceptors.get(this.index).newCall(next);
    }
}
