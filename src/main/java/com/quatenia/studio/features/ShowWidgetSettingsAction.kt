/*
 * Wraps one widget as a callback that forces any settings it receives onto that widget in the
 * layout's editor container.
 */
package com.quatenia.studio.features

import com.quatenia.studio.EditableWidget
import com.quatenia.studio.WidgetSettings

internal class ShowWidgetSettingsAction(
    private val layout: EditableWidgetsLayout,
    val widget: EditableWidget,
) : (WidgetSettings) -> Unit {

    override fun invoke(it: WidgetSettings) {
        layout.editorContainer.trySetSettings(widget, it, force = true)
    }
}
