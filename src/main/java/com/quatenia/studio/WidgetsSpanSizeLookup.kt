package com.quatenia.studio

import androidx.recyclerview.widget.GridLayoutManager
import com.quatenia.studio.features.editor.widgetsdialog.WidgetMenuItemView

/**
 * The widgets menu's grid: a section header takes a whole row, a widget one cell.
 */
class WidgetsSpanSizeLookup(private val binding: WidgetsMenuBinding) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = binding.widgetRecycler.adapter ?: return 1
        val isHeader = adapter.getItemViewType(position) == WidgetMenuItemView.ViewTypeId.Header.ordinal
        return if (isHeader) (binding.widgetRecycler.layoutManager as GridLayoutManager).spanCount else 1
    }
}
