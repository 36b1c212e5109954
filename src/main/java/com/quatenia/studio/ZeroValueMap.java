package com.quatenia.studio;

import java.util.HashMap;

/**
 * resetValue stores Double 0.0 under the key, replacing any earlier value.
 */
public final class ZeroValueMap {
    public final HashMap cache = new HashMap();

    /**
     * Resets the value for the given key to zero.
     */
    public final synchronized void resetValue(String key) {
        cache.put(key, 0.0);
    }
}
