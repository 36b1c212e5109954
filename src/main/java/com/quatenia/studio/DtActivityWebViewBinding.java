/*
 * Inflates the dt_activity_web_view layout with no parent and keeps its root frame and web view,
 * failing at once if the web view cannot be found.
 */
package com.quatenia.studio;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The view binding of dt_activity_web_view: a frame holding the web view of WebViewActivity.
 */
public final class DtActivityWebViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webView;

    private DtActivityWebViewBinding(FrameLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DtActivityWebViewBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dt_activity_web_view, null, false);
        WebView webView = ViewBindings.findChildViewById(root, R.id.webView);
        // The lookup gives null when the inflated layout has no webView id, so the missing view
        // shows up here with its resource name rather than later.
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.webView));
        }
        // The cast needs the layout's root to be a FrameLayout.
        return new DtActivityWebViewBinding((FrameLayout) root, webView);
    }
}
