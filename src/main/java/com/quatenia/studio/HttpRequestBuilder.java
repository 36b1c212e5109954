package com.quatenia.studio;

import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

/**
 * Collects url, method, media type, body and header fields for HttpRequestData (the request
 * builder role of RequestBuilder); built marks a request kept across restarts.
 */
public final class HttpRequestBuilder {
    public Object url;
    public Object method;
    public Object mediaType;
    public RequestBody body;
    public ArrayList<Header> formFields;
    public boolean built;

    public HttpRequestBuilder() {
        this.method = Method.GET;
        this.mediaType = MediaType.APPLICATION_FORM;
        this.formFields = new ArrayList<>();
        this.built = false;
    }

    /**
     * GET and HEAD reject a body and POST requires one; other methods accept either.
     */
    public void method(Method method, RequestBody body) {
        if (method == null)
            throw new NullPointerException("method == null");

        if (method.toString().length() == 0)
            throw new IllegalArgumentException("method.length() == 0");

        if (body != null) {
            String name = method.toString();
            if (name.equals("GET") || name.equals("HEAD"))
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }

        if (body == null) {
            String name = method.toString();
            if (name.equals("POST"))
                throw new IllegalArgumentException("method " + method + " must have a request body.");
        }

        this.method = method;
        this.body = body;
    }

    public void url(String url) {
        if (url == null)
            throw new NullPointerException("url == null");

        try {
            // MalformedURLException is rewrapped, so callers see one exception type.
            this.url = URI.create(url).toURL();
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e.getCause());
        }
    }

    public void addField(String name, String value) {
        this.formFields.add(new Header(name, value));
    }

    /**
     * Method defaults to GET and media type to form data, so only a missing url fails here.
     */
    public HttpRequestData build() {
        if (this.url == null)
            throw new IllegalStateException("url == null");

        if (this.mediaType == null)
            throw new IllegalStateException("MediaType == null");

        return new HttpRequestData(this);
    }
}
