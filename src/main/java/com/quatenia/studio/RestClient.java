/*
 * Runs one HTTP call over HttpURLConnection. newCall configures a connection from the request and
 * the chain's timeouts, then picks a media type from the method ordinal. performRequest writes any
 * body through writeBody and reads the status, headers and body text into a Response. It closes
 * the stream and disconnects on both success and failure, and turns any failure into an
 * IOException. readStream joins the body's lines into one trimmed string.
 */
package com.quatenia.studio;

import android.util.Log;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RestClient implements CallFactory {
    /**
     * The boundary is fixed once, when the class loads, so all multipart requests in one process
     * share it.
     */
    public static final String BOUNDARY = "mrgsclient-" + System.currentTimeMillis();

    @Override
    public final Response newCall(ChainRequest chainRequest) throws IOException {
        HttpRequestData request = (HttpRequestData) chainRequest.request;
        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
        // Uses the process-wide follow-redirects default rather than a per-request choice.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(chainRequest.connectTimeout);
        connection.setReadTimeout(chainRequest.readTimeout);
        connection.setUseCaches(false);
        Method method = request.method;
        connection.setRequestMethod(method.toString());
        for (Header header : (ArrayList<Header>) request.headers) {
            connection.addRequestProperty(header.name, header.value);
        }
        // addRequestProperty appends rather than replaces, so this goes out after any headers the
        // request already carried.
        connection.addRequestProperty("Connection", "close");
        // Ordinal 1 uses the body's content type and falls back to the request's media type.
        // Ordinals 0 and 2 send text/plain. Any other ordinal throws an IOException.
        int i = method.ordinal();
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw new IOException("Unknown request method: " + method);
                }
            } else {
                RequestBody body = request.body;
                MediaType mediaType = null;
                // The assignment inside the condition means both a missing body and a body without
                // a content type fall back to request.mediaType.
                if (body == null || (mediaType = body.contentType) == null) {
                    mediaType = request.mediaType;
                }
                return performRequest(connection, request, mediaType);
            }
        }
        return performRequest(connection, request, MediaType.TEXT_PLAIN);
    }

    public static Response performRequest(HttpURLConnection connection, HttpRequestData request, MediaType mediaType) throws IOException {
        MRGSLog.vp("MRGSRestClient performRequest: " + connection.getURL());
        InputStream stream = null;
        Response response;
        try {
            writeBody(connection, request, mediaType);
            int responseCode = connection.getResponseCode();
            // getResponseCode gives -1 when the reply is not valid HTTP, and that case becomes an
            // IOException.
            if (responseCode != -1) {
                Response builder = new Response();
                builder.code = -1;
                builder.headers = new ArrayList<>();
                builder.request = request;
                builder.code = responseCode;
                builder.message = connection.getResponseMessage();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key, so skipping null
                    // keys keeps only real headers. Only the first value of each header is kept,
                    // so repeated headers collapse to one entry.
                    if (entry.getKey() != null) {
                        builder.headers.add(new Header(entry.getKey(), entry.getValue().get(0)));
                    }
                }
                // Any 2xx reads the normal stream. Every other code reads the error stream, which
                // can be null.
                if (responseCode >= 200 && responseCode < 300) {
                    stream = connection.getInputStream();
                } else {
                    stream = connection.getErrorStream();
                }
                // An error reply without a body gives a null error stream; the body is then an
                // empty string rather than null.
                if (stream != null) {
                    builder.body = readStream(stream);
                } else {
                    builder.body = "";
                }
                response = builder.build();
            } else {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
        } catch (Throwable th) {
            try {
                MRGSLog.error(th.getMessage(), th);
                throw new IOException(th.getMessage(), th);
            } finally {
                try {
                    BuiltinSerializers.closeQuietly(stream);
                    connection.disconnect();
                } catch (Exception e) {
                    MRGSLog.error(e.getMessage(), e);
                }
            }
        }
        // On success the same cleanup runs; errors in it are only logged, so the built response is
        // still returned.
        try {
            BuiltinSerializers.closeQuietly(stream);
            connection.disconnect();
        } catch (Exception e) {
            MRGSLog.error(e.getMessage(), e);
        }
        return response;
    }

    public static void writeBody(HttpURLConnection connection, HttpRequestData request, MediaType mediaType) {
        RequestBody body = request.body;
        // Without a body, doOutput stays off and no Content-Type is added here.
        if (body != null) {
            connection.setDoOutput(true);
            // Multipart gets ";boundary=" plus BOUNDARY appended to the media type text; any other
            // type sends the media type text alone.
            if (mediaType == MediaType.MULTIPART_FORM) {
                connection.addRequestProperty("Content-Type", mediaType.toString() + ";boundary=" + BOUNDARY);
            } else {
                connection.addRequestProperty("Content-Type", mediaType.toString());
            }
            try {
                // Exactly contentLength bytes from offset 0 are sent; any array space after that
                // is not written.
                connection.getOutputStream().write(body.content, 0, body.contentLength);
                BuiltinSerializers.closeQuietly(connection.getOutputStream());
            } catch (IOException e) {
                // A write failure is only logged, and the caller goes on to read the response
                // code.
                MRGSLog.error("Error adding POST body", e);
            }
        }
    }

    public static String readStream(InputStream inputStream) {
        // With no charset given, InputStreamReader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line breaks, so a multi-line body is joined into one line; for
                // example "a\nb" becomes "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A read error is logged, and whatever text was read before it is still returned.
            Log.e("MRGService", e.getMessage(), e);
        } finally {
            BuiltinSerializers.closeQuietly(reader);
            BuiltinSerializers.closeQuietly(inputStream);
        }
        // Removes leading and trailing whitespace from the joined text.
        return stringBuilder.toString().trim();
    }
}
