package com.quatenia.studio;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

/**
 * An image memory cache: looked up and filled by key, and trimmed when memory runs low.
 */
public interface CacheListener {
    CacheValue get(MemoryCache.Key key);

    void set(MemoryCache.Key key, Bitmap bitmap, boolean isSampled);

    void trimMemory(int level);
}
