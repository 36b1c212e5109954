package com.quatenia.studio;

import java.util.HashMap;

/**
 * Collects the values of a JsonMap; build shares the map with the JsonMap it makes.
 */
public final class JsonSource {
    public final HashMap<String, Object> values = new HashMap<>();
    /**
     * The same map as values, under the name the metric builders use.
     */
    public final HashMap<String, Object> params = values;

    public JsonMap build() {
        return new JsonMap(this);
    }
}
