/*
 * A thread-safe store from AttributeKey to instance, backed by a ConcurrentHashMap. get2 returns
 * null for a missing key, while getRequired throws. put2 overwrites any value already stored.
 * getOrPut builds a value on demand, and callers that race on the same key all receive whichever
 * value was stored first.
 */
package com.quatenia.studio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InstanceRegistry {
    public final ConcurrentHashMap cache;

    public InstanceRegistry() {
        this.cache = new ConcurrentHashMap();
    }

    public final Object get2(AttributeKey attributeKey) {
        Intrinsics.checkNotNullParameter(attributeKey, "key");
        return getCache().get(attributeKey);
    }

    public final Map getCache() {
        return this.cache;
    }

    public final Object getOrPut(final AttributeKey attributeKey, Function0 function0) {
        Intrinsics.checkNotNullParameter(attributeKey, "key");
        Intrinsics.checkNotNullParameter(function0, "block");
        final ConcurrentHashMap concurrentHashMap = this.cache;
        Object obj = concurrentHashMap.get(attributeKey);
        if (obj != null) {
            return obj;
        }
        // Under contention the block can run in more than one thread; putIfAbsent keeps only the
        // first stored value.
        final Object u = function0.invoke();
        final Object putIfAbsent = concurrentHashMap.putIfAbsent(attributeKey, u);
        // A null from putIfAbsent means this call's value was stored. Otherwise the earlier value
        // is returned and this call's value is discarded.
        return putIfAbsent == null ? u : putIfAbsent;
    }

    public final Object getRequired(final AttributeKey attributeKey) {
        Intrinsics.checkNotNullParameter(attributeKey, "key");
        Object obj = get2(attributeKey);
        if (obj != null) {
            return obj;
        }
        // A missing key is an error here, unlike get2, which returns null.
        throw new IllegalStateException("No instance for key " + attributeKey);
    }

    public final void put2(AttributeKey attributeKey, Object obj) {
        Intrinsics.checkNotNullParameter(attributeKey, "key");
        Intrinsics.checkNotNullParameter(obj, "value");
        // Replaces any value already stored for this key.
        getCache().put(attributeKey, obj);
    }
}
