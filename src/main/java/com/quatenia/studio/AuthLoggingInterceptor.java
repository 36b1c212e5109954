/*
 * Intercepts HTTP calls in one of two modes chosen by the constructor. In auth mode it attaches a
 * Bearer token from an AuthTokenManager, refreshing it under a lock when none is held and dropping
 * it after a 405 reply. In logging mode it writes the request line, headers and printable body to
 * MRGSLog, runs the call, then logs status, elapsed time, headers and response body. Both modes
 * pass the request on through ChainRequest.proceed and return its Response.
 */
package com.quatenia.studio;

import android.os.SystemClock;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public final class AuthLoggingInterceptor implements CallFactory {
    /**
     * Selects the newCall branch: 0 for token injection, any other value for logging.
     */
    public final int mode;
    /**
     * Holds the AuthTokenManager in mode 0 or the TreeSet of masked header names in mode 1;
     * newCall and logHeader cast it to match, so logHeader must only run in mode 1.
     */
    public final Object state;

    public AuthLoggingInterceptor() {
        this.mode = 1;
        // Case-insensitive ordering makes lookups ignore case, so "authorization" or "COOKIE" is
        // masked as well.
        TreeSet treeSet = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        this.state = treeSet;
        treeSet.add("Authorization");
        treeSet.add("Cookie");
    }

    public AuthLoggingInterceptor(AuthTokenManager auth) {
        this.mode = 0;
        this.state = auth;
    }

    // Values of the headers collected in the default constructor are masked.
    public void logHeader(String name, String value) {
        MRGSLog.d(MiscUtils.newBuilderPair(name, ": ").append(((TreeSet) this.state).contains(name) ? "██" : value).toString());
    }

    @Override
    public Response newCall(ChainRequest chainRequest) throws IOException {
        switch (this.mode) {
            case 0:
                AuthTokenManager auth = (AuthTokenManager) this.state;
                if (auth.hasToken() && auth.token != null) {
                    // Whole seconds since boot; issuedAt and expiresIn are compared against this
                    // value directly.
                    int now = (int) (SystemClock.elapsedRealtime() / 1000);
                    AuthToken token = (AuthToken) auth.token;
                    // The current token is reused while it stays valid for more than five minutes
                    if (token.issuedAt + token.expiresIn - now > 300) {
                        return proceedWithAuth(chainRequest);
                    }
                }
                // Re-checks hasToken inside the lock so that when several calls race here, only
                // one that still finds no token runs refreshToken.
                synchronized ((AuthTokenManager) this.state) {
                    if (!((AuthTokenManager) this.state).hasToken()) {
                        ((AuthTokenManager) this.state).refreshToken();
                    }
                }
                // A refresh that still leaves no token fails the call instead of sending it
                // without a token.
                if (!((AuthTokenManager) this.state).hasToken()) {
                    throw new IOException("token is null");
                }
                Response authorizedResponse = proceedWithAuth(chainRequest);
                // A 405 reply discards the cached token so the next call cannot take the fast path
                // with it.
                if (authorizedResponse.code == 405) {
                    ((AuthTokenManager) this.state).token = null;
                }
                return authorizedResponse;
            default:
                HttpRequestData httpRequestData = (HttpRequestData) chainRequest.request;
                RequestBody requestBody = httpRequestData.body;
                boolean hasBody = requestBody != null;
                Method method = httpRequestData.method;
                String url = httpRequestData.url.toString();
                MRGSLog.d("--> " + method + " " + url);
                ArrayList arrayList = httpRequestData.headers;
                if (hasBody) {
                    if (((MediaType) requestBody.contentType) != null) {
                        MRGSLog.d("Content-Type: " + ((MediaType) requestBody.contentType));
                    }
                    long requestLength = requestBody.contentLength;
                    if (requestLength != -1) {
                        MRGSLog.d("Content-Length: " + requestLength);
                    }
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    String headerName = ((Header) arrayList.get(i)).name;
                    // Content-Type and Content-Length were already logged from the body, so those
                    // header names are skipped here to avoid printing them twice.
                    if (!"Content-Type".equalsIgnoreCase(headerName) && !"Content-Length".equalsIgnoreCase(headerName)) {
                        logHeader(headerName, ((Header) arrayList.get(i)).value);
                    }
                }
                if (!hasBody) {
                    MRGSLog.d("--> END " + method);
                } else if (RequestJsonCodec.hasCompressedEncoding(arrayList)) {
                    MRGSLog.d("--> END " + method + " (encoded body omitted)");
                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        // Example: a 10-byte content array logs 4 bytes when contentLength is 4
                        // and all 10 when it is -1.
                        int bodySize = requestBody.contentLength != -1 ? requestBody.contentLength : ((byte[]) requestBody.content).length;
                        // Only the first contentLength bytes of the content array are logged, or the
                        // whole array when the length is unknown.
                        byteArrayOutputStream.write((byte[]) requestBody.content, 0, bodySize);
                        String bodyText = byteArrayOutputStream.toString("UTF-8");
                        MRGSLog.d("");
                        if (RequestJsonCodec.isPrintable(bodyText)) {
                            MRGSLog.d(bodyText);
                            MRGSLog.d("--> END " + method + " (" + bodySize + "-byte body)");
                        } else {
                            MRGSLog.d("--> END " + method + " (binary " + bodySize + "-byte body omitted)");
                        }
                        byteArrayOutputStream.close();
                    } catch (Throwable th) {
                        byteArrayOutputStream.close();
                        throw th;
                    }
                }
                // Timing covers only proceed, not the request logging above.
                long startNanos = System.nanoTime();
                Response response;
                try {
                    response = chainRequest.proceed(httpRequestData);
                } catch (Exception e) {
                    MRGSLog.d("<-- HTTP FAILED: " + e);
                    throw e;
                }
                long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
                String responseBody = response.body;
                long contentLength;
                // Size is the body string's char count; -1 marks a missing body and selects the
                // bare END line below.
                if (responseBody != null) {
                    contentLength = responseBody.length();
                } else {
                    contentLength = -1L;
                }
                StringBuilder sb2 = new StringBuilder("<-- ");
                int code = response.code;
                String message = response.message;
                // A space is prefixed only when there is a message: code 200 with "OK" logs "<--
                // 200 OK url (12ms)", and with "" logs "<-- 200 url (12ms)".
                if (!message.isEmpty()) {
                    message = " ".concat(message);
                }
                sb2.append(code);
                sb2.append(message);
                sb2.append(' ');
                sb2.append(response.request.url);
                sb2.append(" (");
                sb2.append(millis);
                sb2.append("ms)");
                MRGSLog.d(sb2.toString());
                ArrayList arrayList2 = response.headers;
                // Unlike the request side, every response header is logged here, with masking
                // still applied.
                int headerIndex = 0;
                while (true) {
                    if (headerIndex >= arrayList2.size()) {
                        break;
                    }
                    logHeader(((Header) arrayList2.get(headerIndex)).name, ((Header) arrayList2.get(headerIndex)).value);
                    headerIndex++;
                }
                if (contentLength == -1) {
                    MRGSLog.d("<-- END HTTP");
                } else if (RequestJsonCodec.hasCompressedEncoding(arrayList2)) {
                    MRGSLog.d("<-- END HTTP (encoded body omitted)");
                } else if (!RequestJsonCodec.isPrintable(responseBody)) {
                    MRGSLog.d("");
                    MRGSLog.d("<-- END HTTP (binary " + contentLength + "-byte body omitted)");
                } else {
                    // An empty printable body logs no blank separator or text, only the "(0-byte
                    // body)" end line.
                    if (contentLength != 0) {
                        MRGSLog.d("");
                        MRGSLog.d(responseBody);
                    }
                    MRGSLog.d("<-- END HTTP (" + contentLength + "-byte body)");
                }
                return response;
        }
    }

    public Response proceedWithAuth(ChainRequest chainRequest) throws IOException {
        // Copies the request through newBuilder and adds an Authorization field; the token is read
        // at this moment, so one stored by a refresh just before is used.
        HttpRequestBuilder requestBuilder = ((HttpRequestData) chainRequest.request).newBuilder();
        StringBuilder sb2 = new StringBuilder("Bearer ");
        AuthToken token = (AuthToken) ((AuthTokenManager) this.state).token;
        requestBuilder.addField("Authorization", sb2.append(token != null ? token.accessToken : null).toString());
        return chainRequest.proceed(requestBuilder.build());
    }
}
