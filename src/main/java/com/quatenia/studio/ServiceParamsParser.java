package com.quatenia.studio;

import games.my.mrgs.MRGServiceParams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the service-params element of MRGService.xml: its attributes, named like the keys of
 * MRGServiceParams' JSON form, with the app id and secret given in code.
 */
public final class ServiceParamsParser {
    public final String appId;
    public final String appSecret;

    public ServiceParamsParser(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Starts on the element's start tag and ends on its end tag.
     */
    public MRGServiceParams parse(XmlPullParser parser) throws IOException, XmlPullParserException, JSONException {
        parser.require(XmlPullParser.START_TAG, null, null);
        String name = parser.getName();
        JSONObject json = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            json.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        json.put("app_id", this.appId);
        json.put("app_secret", this.appSecret);
        SectionParser.skipToEnd(parser, name);
        return MRGServiceParams.from(json);
    }
}
