package com.quatenia.studio.features.editor

import androidx.appcompat.widget.Toolbar
import com.da.studio_core.common.model.WidgetType
import com.quatenia.studio.features.common.model.WidgetClass
import com.quatenia.studio.features.common.model.WidgetInfo
import java.util.UUID

/**
 * A new widget's config with a fresh id, not placed yet (position 0, scale 1), of no class: the
 * scene gives a widget of unknown class the built-in class of its type.
 */
fun WidgetInfo.Companion.create(): WidgetInfo =
    WidgetInfo(UUID.randomUUID().toString(), "", "", WidgetType.NONE, WidgetClass.Unknown, false, false, 0, 0f, 0f, 0f, 0f, 1f, 1f)

fun WidgetInfo.setName(name: String) { this.name = name }

fun WidgetInfo.setUrl(url: String) { this.url = url }

fun WidgetInfo.setWidth(width: Float) { this.width = width }

fun WidgetInfo.setHeight(height: Float) { this.height = height }

/** Whether the widget is shown: its enabled flag. */
var WidgetInfo.isWidgetVisible: Boolean
    get() = enabled
    set(value) { enabled = value }

/** The toolbar's navigation button runs onNavigationClick. */
fun Toolbar.setupToolbar(onNavigationClick: () -> Unit) {
    setNavigationOnClickListener { onNavigationClick() }
}
