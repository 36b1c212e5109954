/*
 * Inflates fragment_settings_web_view with no parent and resolves the toolbar and the WebView by
 * id, throwing with the resource name if either is absent, so both properties are non-null once
 * the binding exists.
 */
package com.quatenia.studio

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * View binding of fragment_settings_web_view (WidgetSettingsWebViewFragment): a toolbar over the
 * web view that shows a widget's settings on the web site.
 */
class FragmentSettingsWebViewBinding(
    private val rootView: View,
    val settingsWebViewToolBar: Toolbar,
    val webView: WebView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentSettingsWebViewBinding {
            val view = inflater.inflate(R.layout.fragment_settings_web_view, null, false)
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // getRoot later returns this untyped view, which the caller must attach, since no
            // parent was given when inflating.
            return FragmentSettingsWebViewBinding(view, required(R.id.settings_web_view_tool_bar), required(R.id.web_view))
        }
    }
}
