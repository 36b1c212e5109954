/*
 * Handles key events for either a WebView or a PromoView host, chosen by the integer mode fixed at
 * construction. In mode 0 the back key walks the WebView's history. Any other mode treats the host
 * as a PromoView, takes the first element from a ViewIterator over it and, if that is a WebView,
 * goes back in it or posts an ActionRunnable when no history remains.
 */
package com.quatenia.studio;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatenia.studio.core.platform.view.widget.PromoView;

public final class BackKeyListener implements View.OnKeyListener {
    public final int mode;
    public final ViewGroup host;

    public BackKeyListener(ViewGroup promoView, int i) {
        mode = i;
        host = promoView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0: {
                WebView this_with = (WebView) host;
                RuntimeChecks.checkNotNullParameter(this_with, "$this_with");
                // Both the down and up events are consumed while history exists, so no other
                // handler sees the back press, but goBack runs once, on the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && this_with.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        this_with.goBack();
                    }
                    return true;
                }
                return false;
            }
            default: {
                PromoView this$0 = (PromoView) host;
                DelegatedProperty[] kPropertyArr = PromoView.$$delegatedProperties;
                RuntimeChecks.checkNotNullParameter(this$0, "this$0");
                // Action 1 is KeyEvent.ACTION_UP, so the press acts on release and only while the
                // PromoView is visible.
                if (event.getAction() == 1 && keyCode == KeyEvent.KEYCODE_BACK && this$0.getVisibility() == View.VISIBLE) {
                    ViewIterator iterator = new ViewIterator(this$0, 2);
                    Object obj = null;
                    if (iterator.hasNext()) {
                        obj = iterator.next();
                    }
                    WebView webView = obj instanceof WebView ? (WebView) obj : null;
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            this$0.post(new ActionRunnable(8, webView, this$0));
                        }
                    }
                }
                // This branch returns false in every case, so the event keeps propagating even
                // after navigating back.
                return false;
            }
        }
    }
}
