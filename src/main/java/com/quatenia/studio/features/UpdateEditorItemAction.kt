/*
 * A callback that treats its view as an EditableWidget, derives settings from that widget itself
 * and forces them into the layout's editor container.
 */
package com.quatenia.studio.features

import android.view.View
import com.quatenia.studio.EditableWidget
import com.quatenia.studio.widgetSettings as toWidgetSettings

internal class UpdateEditorItemAction(
    private val layout: EditableWidgetsLayout,
    val item: View,
) : () -> Unit {

    override fun invoke() {
        val widget = item as EditableWidget
        layout.editorContainer.trySetSettings(widget, widget.toWidgetSettings(), force = true)
    }
}
