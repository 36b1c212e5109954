/*
 * A stateless bitmap callback that does nothing. Every bitmap is reported as invalid, and the
 * ready and recycle calls only run the null-parameter check. One shared INSTANCE is created when
 * the class loads.
 */
package com.quatenia.studio;

import android.graphics.Bitmap;

public final class NoOpBitmapCache implements BitmapCallback
{
    public static final NoOpBitmapCache INSTANCE;
    
    @Override
    public final void onBitmapReady(final Bitmap bitmap, final boolean valid) {
        KotlinChecks.checkNotNullParameter(bitmap, "bitmap");
    }
    
    @Override
    public final boolean isBitmapValid(final Bitmap bitmap) {
        KotlinChecks.checkNotNullParameter(bitmap, "bitmap");
        return false;
    }
    
    @Override
    public final void recycle(final Bitmap bitmap) {
        KotlinChecks.checkNotNullParameter(bitmap, "bitmap");
    }
    
    static {
        INSTANCE = new NoOpBitmapCache();
    }
}
