/*
 * Models a widget menu list as header labels and widget entries, each with a fixed view type id.
 */
package com.quatenia.studio.features.editor.widgetsdialog

import com.quatenia.studio.WidgetMenuItem

/**
 * Each subclass passes its own constant to the constructor.
 */
abstract class WidgetMenuItemView(val viewTypeId: ViewTypeId) {
    data class Header(val header: String) : WidgetMenuItemView(ViewTypeId.Header)

    data class Item(val widgetMenuItem: WidgetMenuItem) : WidgetMenuItemView(ViewTypeId.Item)

    enum class ViewTypeId {
        Item,
        Header
    }
}
