/*
 * Contract for code that decides whether to take a bitmap, handles it, then releases it.
 */
package com.quatenia.studio;

import android.graphics.Bitmap;

public interface BitmapCallback {
    boolean acceptsBitmap(Bitmap bitmap);

    void releaseBitmap(Bitmap bitmap);

    void handleBitmap(Bitmap bitmap, boolean flag);
}
