package com.quatenia.studio

import android.view.LayoutInflater
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/** The view binding of fragment_auth_web_view: the toolbar and the sign-in page's web view. */
class FragmentAuthWebViewBinding(
    private val rootView: ConstraintLayout,
    val authWebViewToolBar: Toolbar,
    val authWebView: WebView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentAuthWebViewBinding {
            val root = inflater.inflate(R.layout.fragment_auth_web_view, null, false)
            // Fails with the resource name of a view the layout lacks.
            fun <V : android.view.View> required(id: Int): V = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return FragmentAuthWebViewBinding(root as ConstraintLayout, required(R.id.auth_web_view_tool_bar), required(R.id.auth_web_view))
        }
    }
}
