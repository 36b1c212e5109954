package com.quatenia.studio.core.platform.view.widget;

import android.util.Log;
import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function0;

public final class PromoJsBridge {
    public final Function0 promo;

    public PromoJsBridge(Function0 promo) {
        this.promo = promo;
    }

    /**
     * Exposed to page JavaScript, which calls it off the main thread; promo is PromoView's
     * callback that hides it.
     */
    @JavascriptInterface
    public final void close() {
        Log.d("PromoView", "promo close action");
        this.promo.invoke();
    }
}
