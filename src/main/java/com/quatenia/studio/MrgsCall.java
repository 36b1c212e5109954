/*
 * Runs one request through a chain made of the client's interceptors followed by a new RestClient,
 * starting at the first link, and turns the reply into a RestResponse.
 */
package com.quatenia.studio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request through the client's interceptors, then RestClient, and gives the answer.
 */
public final class MrgsCall {
    public final MrgsHttpClient client;
    public final HttpRequestData request;

    public MrgsCall(MrgsHttpClient client, HttpRequestData request) {
        this.client = client;
        this.request = request;
    }

    public RestResponse execute() throws IOException {
        // The list is copied because a built client's interceptor list is read-only, and so that
        // each call's RestClient is never added to the client.
        List<CallFactory> chain = new ArrayList<>(this.client.interceptors);
        chain.add(new RestClient());
        Response response = new ChainRequest(chain, 0, this.request, this.client.connectTimeout, this.client.readTimeout)
                .proceed(this.request);
        return new RestResponse(response.code, response.body, response.message);
    }
}
