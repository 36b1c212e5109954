package com.quatenia.studio

import com.quatenia.studio.features.common.model.WidgetInfo

/**
 * The broadcast screen's form of a widget ([WidgetInfo]: one placement, for the orientation the
 * screen is in) as the widget views' [WidgetMeta] and [WidgetSettings]. The one position goes into
 * both orientations' slots, so the view takes it whichever orientation it is laid out in.
 */
fun WidgetInfo.toWidgetMeta() = WidgetMeta(id, widgetClass)

fun WidgetInfo.toWidgetSettings() = WidgetSettings(
    name = name,
    url = url,
    locked = locked,
    zOrder = zOrder.toFloat(),
    portraitX = x,
    portraitY = y,
    landscapeX = x,
    landscapeY = y,
    width = width,
    height = height,
    scaleX = scaleX,
    scaleY = scaleY,
)

/** A widget that the broadcast screen adds, as its stored row: the one position in both orientations' slots. */
fun WidgetInfo.toWidgetEntity() = WidgetEntity(
    id, name, "", url, type, widgetClass, enabled, locked, zOrder, width, height,
    x, y, scaleX, scaleY, x, y, scaleX, scaleY, 1f, true,
)

/** Lays the widget view out anew from a changed [WidgetInfo] (page address, place, size, scale). */
fun EditableWidget.update(config: WidgetInfo) = applySettings(config.toWidgetSettings())

/**
 * A stored widget as the broadcast screen's [WidgetInfo], placed for orientation. A position
 * never stored for that orientation (Float.MIN_VALUE) reads as 0.
 */
fun WidgetEntity.toWidgetInfo(orientation: Orientation): WidgetInfo {
    val portrait = orientation == Orientation.PORTRAIT
    val x = if (portrait) portraitX else landscapeX
    val y = if (portrait) portraitY else landscapeY
    return WidgetInfo(
        id = id,
        name = name,
        url = url,
        type = type,
        widgetClass = widgetClass,
        enabled = enabled,
        locked = locked,
        zOrder = zOrder,
        x = if (x == Float.MIN_VALUE) 0f else x,
        y = if (y == Float.MIN_VALUE) 0f else y,
        width = width,
        height = height,
        scaleX = if (portrait) portraitScaleX else landscapeScaleX,
        scaleY = if (portrait) portraitScaleY else landscapeScaleY,
    )
}
