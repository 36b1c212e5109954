/*
 * Looks up the menu's two child views by id under an already inflated root and wraps them with
 * that root; binding stops at the first view not found.
 */
package com.quatenia.studio

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

/**
 * View binding of widgets_menu_layout (WigdetsMenuDialog): the grid of widgets and the indicator
 * shown while the account's widgets load.
 */
class WidgetsMenuBinding(
    val root: FrameLayout,
    val widgetRecycler: RecyclerView,
    val loadingInd: ProgressBar,
) {
    companion object {
        fun bind(view: View): WidgetsMenuBinding {
            // Builds the exception without throwing it, so each lookup below throws it with its
            // own id's resource name.
            fun missing(id: Int) =
                NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            val widgetRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.widgetRecycler)
                ?: throw missing(R.id.widgetRecycler)
            val loadingInd = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loadingInd)
                ?: throw missing(R.id.loadingInd)
            // The root itself must be a FrameLayout, or this cast fails.
            return WidgetsMenuBinding(view as FrameLayout, widgetRecycler, loadingInd)
        }
    }
}
