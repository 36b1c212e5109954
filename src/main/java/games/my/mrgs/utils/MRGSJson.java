/*
 * Converts between JSON text and trees of MRGSMap and MRGSList using org.json. mapWithString and
 * listWithString parse the top level and recurse through fromJson, so nested objects become
 * MRGSMap, arrays become MRGSList, and JSON null becomes a Java null. stringWithMap goes the other
 * way through toJson and toJsonValue, writing nested Maps as objects, Lists as arrays and nulls as
 * JSON null. A null argument gives null from each of the three public methods.
 */
package games.my.mrgs.utils;

import games.my.mrgs.MRGSList;
import games.my.mrgs.MRGSMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MRGS SDK's JSON helper, which the recovered sources lack: converts between
 * JSON text and MRGSMap / MRGSList trees with org.json. Malformed text gives null.
 */
public final class MRGSJson {
    private MRGSJson() {
    }

    public static MRGSMap mapWithString(String json) {
        if (json == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static MRGSList listWithString(String json) {
        if (json == null) {
            return null;
        }
        try {
            return toList(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String stringWithMap(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        return toJson(map).toString();
    }

    private static MRGSMap toMap(JSONObject object) throws JSONException {
        MRGSMap map = new MRGSMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static MRGSList toList(JSONArray array) throws JSONException {
        MRGSList list = new MRGSList(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL is a single shared marker, so an identity check finds it; the key itself
        // stays in the map with a null value.
        if (value == JSONObject.NULL) {
            return null;
        }
        // Strings, numbers and booleans pass through as org.json parsed them.
        return value;
    }

    private static JSONObject toJson(Map<?, ?> map) {
        JSONObject object = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            try {
                // Keys become text with String.valueOf, so an Integer key 1 and a String key "1"
                // land on the same JSON key and the entry visited later replaces the earlier one.
                object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            } catch (JSONException e) {
                // a non-finite number cannot be written; the entry is left out
            }
        }
        return object;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        // A null becomes JSONObject.NULL because put with a plain null would remove the key
        // instead of keeping it.
        return value == null ? JSONObject.NULL : value;
    }
}
