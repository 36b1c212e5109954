/*
 * Binds chat_view after inflating it straight into a parent, the way a merged layout is bound: the
 * parent becomes root, and the two views are looked up among its children.
 */
package com.quatenia.studio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings

/**
 * View binding of chat_view (merged into its parent): the chat page and the view shown while
 * the chat can't be loaded.
 */
class ChatViewBinding(
    val root: ViewGroup,
    val chatWebView: DetachableWebView,
    val chatErrorView: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ChatViewBinding {
            // Passing parent attaches the inflated views to it, which the lookups below need,
            // since they search parent rather than a returned view.
            inflater.inflate(R.layout.chat_view, parent)
            // A missing view fails at once with its resource name instead of leaving the binding
            // with a null view.
            val chatWebView = ViewBindings.findChildViewById<DetachableWebView>(parent, R.id.chatWebView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + parent.resources.getResourceName(R.id.chatWebView)
                )
            val chatErrorView = ViewBindings.findChildViewById<View>(parent, R.id.chatErrorView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + parent.resources.getResourceName(R.id.chatErrorView)
                )
            return ChatViewBinding(parent, chatWebView, chatErrorView)
        }
    }
}
