package com.quatenia.studio

/**
 * The placement part of a stored widget (`stream_widget_config` row): lock, order, size and the
 * position and scale for each orientation. The orientation a widget is not laid out in holds
 * Float.MIN_VALUE as position and 1 as scale (see WidgetInfo.toWidgetSpec).
 */
data class WidgetSpec(
    val id: String,
    val locked: Boolean,
    val zOrder: Int,
    val width: Float,
    val height: Float,
    val portraitX: Float,
    val portraitY: Float,
    val portraitScaleX: Float,
    val portraitScaleY: Float,
    val landscapeX: Float,
    val landscapeY: Float,
    val landscapeScaleX: Float,
    val landscapeScaleY: Float,
)
