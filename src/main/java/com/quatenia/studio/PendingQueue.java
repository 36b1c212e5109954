/*
 * One stateless object serves three roles: a size clamp that changes nothing, a memory cache that
 * keeps nothing, and a converter to strings. It is exposed as four separate shared instances, with
 * a static helper that writes an id into a preferences file.
 */
package com.quatenia.studio;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

public final class PendingQueue implements Converter2, CacheSizer, CacheListener {
    public static final PendingQueue loggerInstance = new PendingQueue();
    public static final PendingQueue cacheInstance = new PendingQueue();
    public static final PendingQueue fetchInstance = new PendingQueue();
    public static final PendingQueue decodeInstance = new PendingQueue();

    /**
     * Puts the value under "openUdid" through the wrapper's editor field, then calls apply() on
     * the wrapper.
     */
    public static void saveOpenUdid(String str) {
        PreferenceEditor edit = (PreferenceEditor) PreferenceFile.open("open_udid_cache").edit();
        edit.editor.putString("openUdid", str);
        edit.apply();
    }

    @Override
    public final int clampSize(int i) {
        return i;
    }

    @Override
    public final CacheValue get(MemoryCache.Key key) {
        Intrinsics.p(key, "key");
        return null;
    }

    @Override
    public final void set(MemoryCache.Key key, Bitmap bitmap, boolean z) {
        Intrinsics.p(key, "key");
    }

    @Override
    public final void trimMemory(int i) {
    }

    @Override
    public final Object convert(Object obj) {
        return obj.toString();
    }
}
