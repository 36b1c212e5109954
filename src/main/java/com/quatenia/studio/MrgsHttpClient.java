package com.quatenia.studio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The MRGS transfer's HTTP client (the client role of WindowInsetsPadder, kind 3 being its
 * builder): timeouts in milliseconds, 10 s each unless set, and the interceptors every request
 * goes through before RestClient sends it. The copy made from a builder is the client; its
 * interceptor list is read-only.
 */
public final class MrgsHttpClient {
    public int connectTimeout;
    public int readTimeout;
    public final List<CallFactory> interceptors;

    public MrgsHttpClient() {
        this.interceptors = new ArrayList<>();
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
    }

    public MrgsHttpClient(MrgsHttpClient builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public void addNetworkInterceptor(CallFactory interceptor) {
        this.interceptors.add(interceptor);
    }
}
