/*
 * Shows a header item's text in the widgets menu.
 */
package com.quatenia.studio

import android.view.View
import android.widget.TextView
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView

/**
 * A section header of the widgets menu.
 */
class WidgetHeaderViewHolder(view: View) : ItemViewHolderBase(view) {

    /**
     * The item view must be a TextView and the item a Header; anything else fails the cast.
     */
    override fun bind(provider: WidgetMenuItemView) {
        (itemView as TextView).text = (provider as WidgetMenuItemView.Header).header
    }
}
