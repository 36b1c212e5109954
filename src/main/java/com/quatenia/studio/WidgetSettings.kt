package com.quatenia.studio

/**
 * How one widget of the scene is laid out: its name, its page or picture address, its place in
 * portrait and landscape, size, scale, opacity and whether the audience sees it. The fields are
 * those of a `stream_widget_config` row, less the widget's id and class (kept in [WidgetMeta]).
 *
 * A widget not yet placed has the defaults: position 0, scale and opacity 1, shown on the
 * broadcast. A size of 0 means its class's default size is still to be applied.
 */
data class WidgetSettings(
    val name: String,
    val url: String = "",
    val locked: Boolean = false,
    val zOrder: Float = 0f,
    val portraitX: Float = 0f,
    val portraitY: Float = 0f,
    val landscapeX: Float = 0f,
    val landscapeY: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val opacity: Float = 1f,
    val visibleOnScreen: Boolean = true,
)
