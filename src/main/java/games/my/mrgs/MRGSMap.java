package games.my.mrgs;

import games.my.mrgs.utils.MRGSJson;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MRGS SDK's map class, which the recovered sources lack: a HashMap whose
 * puts chain and whose nested maps are read by a path of keys.
 */
public class MRGSMap extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public MRGSMap() {
        super();
    }

    public MRGSMap(Object key, Object value) {
        super();
        put(key, value);
    }

    public MRGSMap(Map<?, ?> map) {
        super(map);
    }

    public MRGSMap addObject(Object key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * The key's value, or defaultValue when the key has none.
     */
    public Object get(Object key, Object defaultValue) {
        Object value = get(key);
        return value != null ? value : defaultValue;
    }

    public Object valueForKey(Object key) {
        return get(key);
    }

    /**
     * Walks nested maps key by key; null when a key is missing or a step is not a map.
     */
    public Object getFromPath(Object... keys) {
        Object current = this;
        for (Object key : keys) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    public String asJsonString() {
        return MRGSJson.stringWithMap(this);
    }
}
