/*
 * Font callback that records the outcome on the shared TextFontHelper, setting fontCallbackDone in
 * both cases, then notifies the FontLoadListener.
 */
package com.quatenia.studio;

import android.graphics.Typeface;

public final class FontRetrievalCallback extends CryptoUtils {
    public final TextFontHelper holder;
    public final FontLoadListener callback;

    public FontRetrievalCallback(TextFontHelper holder, FontLoadListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override 
    public final void onFontRetrievalFailed(int reason) {
        holder.fontCallbackDone = true;
        this.callback.onFailed(reason);
    }

    @Override 
    public final void onFontRetrieved(Typeface typeface) {
        TextFontHelper holder = this.holder;
        // The typeface is re-created with the helper's style and stored before the listener runs,
        // so the listener sees the styled typeface on the helper.
        holder.fontTypeface = Typeface.create(typeface, holder.style);
        holder.fontCallbackDone = true;
        this.callback.onLoaded(holder.fontTypeface, false);
    }
}
