/*
 * Turns an MRGS request into the parameter map that error reports carry, as TransferErrorHandler
 * uses it. extractActionName builds an action name from the URL path. buildRequestParams puts that
 * name and the query pairs under "GET" and the JSON body's values under "POST", then wraps both
 * under "params".
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.utils.MRGSJson;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Arrays;

/**
 * The parameters of an MRGS request as the service's answers and errors report them (the
 * request parameter role of TextWeighter): the action named by the url's path, the query
 * pairs, and the JSON body's values.
 */
public final class TransferRequestParams {
    private TransferRequestParams() {
    }

    public static String extractActionName(URL url) {
        String[] split = url.getPath().split("/");
        String str = "";
        if (split.length <= 3) {
            return str;
        }
        // For "/a/b/c/d" the split gives ["", "a", "b", "c", "d"], so the tail is ["c", "d"] and
        // the name is "c_d"; "/a/b" has only three entries and gives "".
        String[] tail =
            Arrays.copyOfRange(split, 3, split.length); // keep the path segments after the first two
        int length = tail.length;
        if (length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(tail[0]);
            for (int i = 1; i < length; i++) {
                sb.append((CharSequence) "_").append(tail[i]);
            }
            str = sb.toString();
        }
        return str;
    }

    public static MRGSMap buildRequestParams(HttpRequestData httpRequestData) {
        MRGSMap result = new MRGSMap();
        URL url = httpRequestData.url;

        String actionName = extractActionName(url);
        result.put("action", actionName);

        MRGSMap queryParams = new MRGSMap();
        String query = url.getQuery();
        if (StringUtils.isNotEmpty(query)) { // extract query params
            String[] queryPairs = query.split("&");
            for (String pair : queryPairs) {
                // The limit of 2 keeps later '=' signs in the value: "k=x=y" maps k to "x=y", and
                // a bare "flag" maps to "".
                String[] keyValue = pair.split("=", 2);
                queryParams.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        result.putAll(queryParams);

        MRGSMap postParams;
        RequestBody requestBody = httpRequestData.body;
        if (requestBody == null) {
            postParams = new MRGSMap();
        } else if (requestBody.contentType != MediaType.APPLICATION_JSON) {
            postParams = new MRGSMap(); // unsupported mime
        } else {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                // Only the first contentLength bytes of content are read, decoded as UTF-8.
                os.write(requestBody.content, 0, requestBody.contentLength);
                String bodyStr = os.toString("utf-8");
                if (StringUtils.isEmpty(bodyStr)) {
                    postParams = new MRGSMap();
                } else if (bodyStr.startsWith("{")) {
                    postParams = MRGSJson.mapWithString(bodyStr);
                } else if (bodyStr.startsWith("[")) {
                    String endpoint = extractActionName(url);
                    MRGSList jsonArray = MRGSJson.listWithString(bodyStr);
                    postParams = "event_metrics_add".equals(endpoint) ? new MRGSMap("metrics", jsonArray) : new MRGSMap();
                } else {
                    postParams = new MRGSMap();
                }
            } catch (Exception e) {
                BuiltinSerializers.closeQuietly(os);
                postParams = new MRGSMap();
            }
        }

        // The result has the shape {"params": {"GET": action and query pairs, "POST": body
        // values}}.
        MRGSMap requestsMap = new MRGSMap();
        requestsMap.put("GET", result);
        requestsMap.put("POST", postParams);
        return new MRGSMap("params", requestsMap);
    }
}
