/*
 * Collects a URL, HTTP method, body, media type and form fields, validates them, and passes itself
 * to HttpRequestData in build. The same object also serves as a connection-failure listener. In
 * that role the client field is read as a ConnectionManager and the method field as a ClientKey,
 * so those two fields hold different types depending on how the instance is used.
 */
package com.quatenia.studio;

import com.google.android.gms.common.ConnectionResult;

import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public final class RequestBuilder implements ConnectionFailureListener {
    public Object url;
    public Object client;
    public Object method;
    public Object mediaType;
    public Collection formFields;
    public boolean built;

    /**
     * GET with no body satisfies the rules in method, and the media type is preset, so build needs
     * only a URL.
     */
    public RequestBuilder() {
        this.method = Method.GET;
        this.mediaType = MediaType.APPLICATION_FORM;
        this.formFields = new ArrayList<>();
        this.built = false;
    }

    /**
     * GET and HEAD must not carry a body and POST must have one, while any other method is
     * accepted either way. All checks run before the fields change, so a rejected call leaves the
     * builder as it was.
     */
    public void method(Method method, MultiTypeHolder body) {
        if (method == null)
            throw new NullPointerException("method == null");

        if (method.toString().length() == 0)
            throw new IllegalArgumentException("method.length() == 0");

        if (body != null) {
            String name = method.toString();
            int ignored = HttpMethodRules.MARKER;
            if (name.equals("GET") || name.equals("HEAD"))
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }

        if (body == null) {
            String name = method.toString();
            int ignored = HttpMethodRules.MARKER;
            if (name.equals("POST"))
                throw new IllegalArgumentException("method " + method + " must have a request body.");
        }

        this.method = method;
        this.client = body;
    }

    public void url(String url) {
        if (url == null)
            throw new NullPointerException("url == null");

        try {
            // URI.create throws IllegalArgumentException on malformed text, which passes through
            // uncaught. A MalformedURLException from toURL is an IOException and is rewrapped
            // below as IllegalArgumentException.
            URL parsed = URI.create(url).toURL();
            if (parsed == null)
                throw new NullPointerException("url == null");
            this.url = parsed;
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult res) {
        // The failure is posted to the manager's handler instead of being handled inline, and the
        // task is given this builder and the result.
        ConnectionManager manager = ((ConnectionManager) this.client);
        manager.handler.post(new MultiTask(20, this, res));
    }

    public void notifySignInFailed(ConnectionResult res) {
        ClientConnection connection = (ClientConnection) ((ConnectionManager) this.client).clients.get((ClientKey) this.method);
        // A failure is handled only when the manager has a client registered under the method key,
        // and otherwise nothing happens.
        if (connection != null) {
            CornerFamilies.checkHandlerThread(connection.manager.handler);
            BindingCallbacks callbacks = connection.client;
            String className = callbacks.getClass().getName();
            String stringRes = String.valueOf(res);
            int classNameLength = className.length();
            int stringResLength = stringRes.length();
            // The capacity adds 25 for the fixed text: 19 characters of "onSignInFailed for " plus
            // 6 of " with ".
            callbacks.reportFailure(new StringBuilder(classNameLength + 25 + stringResLength)
                    .append("onSignInFailed for ").append(className).append(" with ")
                    .append(stringRes).toString());

            connection.handleConnectionFailure(res, null);
        }
    }

    public void addField(String name, String value) {
        // Fields are appended in call order, and duplicate names are kept.
        Header header = new Header(name, value);
        ((ArrayList) this.formFields).add(header);
    }

    public HttpRequestData build() {
        // The URL has no default, so build fails until url has been called successfully.
        if ((URL) this.url == null)
            throw new IllegalStateException("url == null");

        if ((MediaType) this.mediaType == null)
            throw new IllegalStateException("MediaType == null");

        return new HttpRequestData(this);
    }

    /**
     * This constructor leaves every field at its Java default, so method, media type and the field
     * list are null and build fails the media type check.
     */
    public RequestBuilder(int unused) {}
}
