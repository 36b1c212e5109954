package com.quatenia.studio.core.platform.view.widget;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quatenia.studio.Function0;

public final class PromoJsBridge {
    public final Function0 promo;

    public PromoJsBridge(Function0 promo) {
        this.promo = promo;
    }

    /**
     * Exposed to page JavaScript, which calls it off the main thread. promo must be a
     * PromoView$showPromo$1$3, or the cast fails.
     */
    @JavascriptInterface
    public final void close() {
        Log.d("PromoView", "promo close action");
        ((PromoView$showPromo$1$3) this.promo).invoke();
    }
}
