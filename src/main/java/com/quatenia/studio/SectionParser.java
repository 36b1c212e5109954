package com.quatenia.studio;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the sections of MRGService.xml that follow the service params: each element's name
 * mapped to its attributes.
 */
public final class SectionParser {
    private SectionParser() {
    }

    /**
     * Starts on the first section's start tag, or on the root's end tag when there is none.
     */
    public static HashMap parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, HashMap<String, String>> sections = new HashMap<>();
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            HashMap<String, String> attributes = new HashMap<>();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            sections.put(name, attributes);
            skipToEnd(parser, name);
            parser.nextTag();
        }
        return sections;
    }

    /**
     * Moves from an element's start tag to its own end tag, past any children.
     */
    public static void skipToEnd(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unclosed element " + name);
            }
        }
    }
}
