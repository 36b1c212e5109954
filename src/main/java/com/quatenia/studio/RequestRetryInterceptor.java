package com.quatenia.studio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class RequestRetryInterceptor implements CallFactory {
    public static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(3);

    @Override
    public final Response newCall(ChainRequest request) throws IOException {
        HttpRequestData originalRequestData = (HttpRequestData) request.request;
        HttpRequestBuilder builder = originalRequestData.newBuilder();
        builder.addField("User-Agent", "MRGSHTTPRequest");
        HttpRequestData baseRequestData = builder.build();
        HttpRequestBuilder requestBuilder = baseRequestData.newBuilder();
        requestBuilder.addField("mrgs-request-unique-id", CryptoUtils.generateUniqueId());
        HttpRequestData requestData = requestBuilder.build();
        Response response = request.proceed(requestData);

        // Retries up to three times with a growing delay unless the code is 200, 400 or 404;
        // each retry carries the id and failure reason of the request it replaces.
        int i = 0;
        while (i < 3) {
            int code = response.code;
            // Any other code is retried, including other 2xx codes such as 201 or 204.
            if (code == 200 || code == 400 || code == 404) {
                break;
            }
            i++;
            try {
                // The wait grows linearly with the attempt number: 3 s, then 6 s, then 9 s, so up
                // to 18 s of sleeping in all. An interrupt ends the retries and the last response
                // is returned.
                Thread.sleep(retryDelayMillis * i);
            } catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
                break;
            }

            ArrayList<Header> headers = requestData.headers;
            Header uniqueId = null;
            Iterator<Header> it = headers.iterator();
            while (it.hasNext()) {
                Header next = it.next();
                if (next.name.equals("mrgs-request-unique-id")) {
                    uniqueId = next;
                    break;
                }
            }

            if (uniqueId != null) {
                // The old id is dropped from requestData's header list before the request is
                // rebuilt from it, so only the fresh id is sent.
                headers.remove(uniqueId);
            }

            String reason = "code: " + code + " message: " + response.message;
            HttpRequestBuilder requestBuilder2 = requestData.newBuilder();
            requestBuilder2.addField("mrgs-request-unique-id", CryptoUtils.generateUniqueId());
            // If no id header was found, an empty identifier is sent.
            requestBuilder2.addField("mrgs-previous-request-identifier", uniqueId != null ? uniqueId.value : "");
            requestBuilder2.addField("mrgs-previous-request-fail-reason", reason);

            requestData = requestBuilder2.build();
            // There are at most four calls in total. The last response is returned whatever its
            // code.
            response = request.proceed(requestData);
        }

        return response;
    }
}
