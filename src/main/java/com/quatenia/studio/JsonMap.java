package com.quatenia.studio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMap {

    /**
     * The internal map used to store key-value pairs in this JsonMap.
     */
    public final HashMap<String, Object> values;

    /**
     * Shares the other object's HashMap rather than copying it, so changes through either show in
     * both.
     */
    public JsonMap(JsonSource other) {
        this.values = other.values;
    }

    public JsonMap(JSONObject json) {
        values = new HashMap<>();
        Iterator<String> keys = json.keys();

        String key;
        Object value;
        while (keys.hasNext()) {
            key = keys.next();
            value = json.opt(key);
            // opt gives null for absent keys; JSONObject.NULL is not null, so JSON nulls are kept.
            if (key != null && value != null) {
                values.put(key, value);
            }
        }
    }

    /**
     * Creates a JSON Object containing the key-value pairs of this map.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // putOpt skips entries whose key or value is null.
            jsonObject.putOpt(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }
}
