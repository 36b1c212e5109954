package com.quatenia.studio;

import games.my.mrgs.MRGSGeoIpInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The geo-ip answer of the MRGS "country" endpoint: the response body, and the country code in
 * it (a JSON object's "country" value, or the plain body).
 */
public final class GeoIpInfo extends MRGSGeoIpInfo {
    public final String body;
    public final String country;

    public GeoIpInfo(String body) {
        this.body = body;
        this.country = countryOf(body.trim());
    }

    private static String countryOf(String body) {
        if (!body.startsWith("{")) {
            return body;
        }
        try {
            return new JSONObject(body).optString("country", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
