package com.quatenia.studio;

import android.graphics.Bitmap;

/**
 * An image held by an image memory cache, and whether it was decoded at a smaller size.
 */
public interface CacheValue {
    Bitmap getBitmap();

    boolean isSampled();
}
