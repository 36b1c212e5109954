/*
 * Builds a transparent WebView used as a promo button. The WebView has JavaScript and DOM storage
 * enabled, uses the given user agent, BroadcastWebViewClient and a plain WebChromeClient, and
 * routes touches to clickAction through a ClickListener. Loading starts just before the view is
 * returned.
 */
package com.quatenia.studio.features.broadcast.camera.chat.broadcast.refactoring;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quatenia.studio.BroadcastWebViewClient;
import com.quatenia.studio.Callback;
import com.quatenia.studio.ClickListener;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.Preferences;

public abstract class BroadcastUIContainer2HelpersKt {
    public static final WebView createPromoButton(Context context, String webUserAgent, Preferences preferences, Callback clickAction) {
        Intrinsics.checkNotNullParameter(webUserAgent, "webUserAgent");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(webUserAgent);
        webView.getSettings().setDomStorageEnabled(true);
        // Created here but invoked only at the end, after the settings and both clients are in
        // place, so the first load already uses them.
        LoadUrlAction loadUrlAction = new LoadUrlAction(preferences, webView);
        webView.setWebViewClient(new BroadcastWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient());
        // A color of 0 is fully transparent, so the page shows over whatever lies beneath the
        // view.
        webView.setBackgroundColor(0);
        webView.setOnTouchListener(new ClickListener(clickAction, 0));
        loadUrlAction.invoke();
        return webView;
    }
}
