package com.quatenia.studio

/**
 * One widget of the scene: which widget it is ([WidgetMeta]: id and class) and how it is laid
 * out ([WidgetSettings]). The scene editor builds each widget view from one of these, and saves
 * them back as `stream_widget_config` rows.
 */
data class WidgetItemData(
    val meta: WidgetMeta,
    val settings: WidgetSettings,
)
