/*
 * Static helpers for HTTP requests: they convert a request to and from a JSON object, check a
 * header list for a Content-Encoding other than identity or gzip, validate a timeout, and test
 * whether a string's start is free of control characters. requestToJson and requestFromJson form a
 * pair. Enum fields are stored as ordinals and indexed back through values(), so decoding relies
 * on the same enum order that was used when encoding. The body is carried as Base64.
 */
package com.quatenia.studio;

import android.util.Base64;

import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.Method;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestJsonCodec
{
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        RequestBody.createFrom(null, new byte[0]);
    }

    /**
     * Only the first header named exactly Content-Encoding (case-sensitive) is checked. The method
     * returns true when that header exists and its value is neither identity nor gzip, ignoring
     * case, so a list without it yields false.
     */
    public static boolean hasCompressedEncoding(final ArrayList list) {
        Optional2 optional2 = Optional2.EMPTY;
        for (final Object item : list) {
            final Header header = (Header)item;
            if (header.name.equals("Content-Encoding")) {
                optional2 = Optional2.of(header);
                break;
            }
        }
        return optional2.isPresent() && !((Header)optional2.get()).value.equalsIgnoreCase("identity") && !((Header)optional2.get()).value.equalsIgnoreCase("gzip");
    }

    /**
     * The duration is always 30 of the given unit; s only names the value in error messages.
     * SECONDS gives 30000, NANOSECONDS gives 0 and throws too small, and DAYS gives 2592000000 and
     * throws too large.
     */
    public static int toTimeoutMillis(final String s, final TimeUnit timeUnit) {
        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }
        final long millis = timeUnit.toMillis(30L);
        if (millis > 2147483647L) {
            throw new IllegalArgumentException(s.concat(" too large."));
        }
        if (millis == 0L) {
            throw new IllegalArgumentException(s.concat(" too small."));
        }
        return (int)millis;
    }

    public static HttpRequestData requestFromJson(final JSONObject jsonObject) throws MalformedURLException {
        final URL url = new URL(jsonObject.optString("url"));
        // A missing method or media_type key gives -1, which makes the values() lookup throw
        // ArrayIndexOutOfBoundsException; a missing url gives an empty string and a
        // MalformedURLException.
        final Method method = Method.values()[jsonObject.optInt("method", -1)];
        final MediaType mediaType = MediaType.values()[jsonObject.optInt("media_type", -1)];
        final boolean optBoolean = jsonObject.optBoolean("persistent", false);
        final String optString = jsonObject.optString("body", "-1");
        RequestBody multiTypeHolder;
        // -1 marks an absent body; a present body is Base64-decoded with default flags and tagged
        // with the request's media type.
        if (!optString.equals("-1")) {
            multiTypeHolder = RequestBody.createFrom(mediaType, Base64.decode(optString, 0));
        }
        else {
            multiTypeHolder = null;
        }
        final HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        requestBuilder.url = url;
        requestBuilder.mediaType = mediaType;
        requestBuilder.method(method, multiTypeHolder);
        // The persistent flag is carried in the builder's built field.
        requestBuilder.built = optBoolean;
        return requestBuilder.build();
    }

    /**
     * Tabs and newlines pass because whitespace is excluded, and any exception, including one from
     * a null string, gives false.
     */
    public static boolean isPrintable(final String s) {
        try {
            String substring = s;
            // Only the beginning of long strings is inspected.
            if (s.length() > 16) {
                // A 20-character string is cut to its first 15 characters, while one of exactly 16
                // is checked in full.
                substring = s.substring(0, 15);
            }
            for (int i = 0; i < substring.length(); ++i) {
                final int codePointAt = Character.codePointAt(substring, i);
                if (Character.isISOControl(codePointAt) && !Character.isWhitespace(codePointAt)) {
                    return false;
                }
            }
            return true;
        }
        catch (Throwable e) {
            return false;
        }
    }

    /**
     * The body key is written only when a body exists, taking the first contentLength bytes of its
     * content array; requestFromJson reads the missing key as no body.
     */
    public static JSONObject requestToJson(final HttpRequestData httpRequestData) throws IOException, JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", httpRequestData.url.toString());
        jsonObject.put("media_type", httpRequestData.mediaType.ordinal());
        jsonObject.put("method", httpRequestData.method.ordinal());
        jsonObject.put("persistent", httpRequestData.persistent);
        final RequestBody body = httpRequestData.body;
        if (body != null) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(body.content, 0, body.contentLength);
            jsonObject.put("body", Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0));
        }
        return jsonObject;
    }
}
