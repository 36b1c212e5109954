/*
 * Abstract HTTP response that exposes its call, content, response and request headers, status and
 * request info, and gives them a short text form.
 */
package com.quatenia.studio;

public abstract class HttpResponseBase implements MessageBase, Tb {
    public abstract io.ktor.client.call.a getCall();

    public abstract IoConstants getContent();

    public abstract tk getHeaders();

    public abstract tk getRequestHeaders();

    public abstract IdProvider getStatus();

    public abstract RequestInfo getRequestInfo();

    @Override
    public final String toString() {
        // Builds text such as "HttpResponse[<value of getCall().d().y()>, <status>]" from the call
        // and the status's own toString.
        return "HttpResponse[" + getCall().d().y() + ", " + getStatus() + ']';
    }
}
