package com.quatenia.studio

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The binding of a layout with three looked-up views: first is the root, the others follow in
 * lookup order. kind names the layout (5: dialog_http_error_wiki_new).
 */
class QuadHolder(
    val first: View,
    val second: View,
    val third: View,
    val fourth: View,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = first
}
