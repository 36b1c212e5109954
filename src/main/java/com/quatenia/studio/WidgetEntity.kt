package com.quatenia.studio

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.da.studio_core.common.model.WidgetType
import com.quatenia.studio.features.common.model.KnownWidgetType
import com.quatenia.studio.features.common.model.WidgetClass

/**
 * One stream_widget_config row: a widget of the scene as the editor keeps it between runs.
 * The class is stored as its KnownWidgetType's name, the type as WidgetType's.
 */
data class WidgetEntity(
    val id: String,
    val name: String,
    val group: String,
    val url: String,
    val type: WidgetType,
    val widgetClass: WidgetClass,
    val enabled: Boolean,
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
    val opacity: Float,
    val visibleOnScreen: Boolean,
)

private const val TABLE = "stream_widget_config"

/** Every widget class, to read a stored class name back. */
private val widgetClasses by lazy {
    listOf(
        WidgetClass.BuiltIn.Camera,
        WidgetClass.BuiltIn.Image,
        WidgetClass.BuiltIn.WebPage,
        WidgetClass.BuiltIn.Chat,
        WidgetClass.Da.Corona,
        WidgetClass.Da.DaAlert,
        WidgetClass.Da.Goal,
        WidgetClass.Da.Media,
        WidgetClass.Da.Stats,
        WidgetClass.Da.Stickers,
        WidgetClass.Da.Roulette,
        WidgetClass.Da.RouletteControl,
        WidgetClass.AdCampaign,
        WidgetClass.Unknown,
    )
}

/** A stored class name that names no class (or a class without an object) reads as Unknown. */
private fun widgetClassOf(name: String): WidgetClass {
    val type = KnownWidgetType.values().firstOrNull { it.name == name } ?: return WidgetClass.Unknown
    return widgetClasses.firstOrNull { it.type == type } ?: WidgetClass.Unknown
}

private fun Cursor.string(column: String) = getString(getColumnIndexOrThrow(column))
private fun Cursor.float(column: String) = getFloat(getColumnIndexOrThrow(column))
private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))

/**
 * All stored widgets. Room does not allow it on the main thread.
 */
fun Dao.getAll(): List<WidgetEntity> {
    val entities = mutableListOf<WidgetEntity>()
    roomDatabase.query("SELECT * FROM `$TABLE`", null).use { cursor ->
        while (cursor.moveToNext()) {
            entities += WidgetEntity(
                id = cursor.string("id"),
                name = cursor.string("name"),
                group = cursor.string("group"),
                url = cursor.string("url"),
                type = WidgetType.values().firstOrNull { it.name == cursor.string("type") } ?: WidgetType.NONE,
                widgetClass = widgetClassOf(cursor.string("widgetClass")),
                enabled = cursor.int("enabled") != 0,
                locked = cursor.int("locked") != 0,
                zOrder = cursor.int("z_order"),
                width = cursor.float("width"),
                height = cursor.float("height"),
                portraitX = cursor.float("portrait_x"),
                portraitY = cursor.float("portrait_y"),
                portraitScaleX = cursor.float("portrait_scale_x"),
                portraitScaleY = cursor.float("portrait_scale_y"),
                landscapeX = cursor.float("landscape_x"),
                landscapeY = cursor.float("landscape_y"),
                landscapeScaleX = cursor.float("landscape_scale_x"),
                landscapeScaleY = cursor.float("landscape_scale_y"),
                opacity = cursor.float("alpha"),
                visibleOnScreen = cursor.int("visibleOnScreen") != 0,
            )
        }
    }
    return entities
}

/**
 * Changes the name, page address and size of the stored widget id; the number of rows changed.
 */
fun Dao.updateWebWidget(id: String, name: String, url: String, width: Float, height: Float): Int {
    val values = ContentValues().apply {
        put("name", name)
        put("url", url)
        put("width", width)
        put("height", height)
    }
    return roomDatabase.openHelper.writableDatabase
        .update(TABLE, SQLiteDatabase.CONFLICT_NONE, values, "id = ?", arrayOf(id))
}

/**
 * Replaces the stored widgets with entities, in one transaction, so the table never holds half
 * of a scene.
 */
fun Dao.replaceAll(entities: List<WidgetEntity>) {
    val db = roomDatabase.openHelper.writableDatabase
    roomDatabase.runInTransaction {
        db.delete(TABLE, null, null)
        for (entity in entities) {
            val values = ContentValues().apply {
                put("id", entity.id)
                put("name", entity.name)
                // "group" is an SQL keyword: insert() does not quote column names.
                put("`group`", entity.group)
                put("url", entity.url)
                put("type", entity.type.name)
                put("widgetClass", entity.widgetClass.type.name)
                put("enabled", if (entity.enabled) 1 else 0)
                put("locked", if (entity.locked) 1 else 0)
                put("z_order", entity.zOrder)
                put("width", entity.width)
                put("height", entity.height)
                put("portrait_x", entity.portraitX)
                put("portrait_y", entity.portraitY)
                put("portrait_scale_x", entity.portraitScaleX)
                put("portrait_scale_y", entity.portraitScaleY)
                put("landscape_x", entity.landscapeX)
                put("landscape_y", entity.landscapeY)
                put("landscape_scale_x", entity.landscapeScaleX)
                put("landscape_scale_y", entity.landscapeScaleY)
                put("alpha", entity.opacity)
                put("visibleOnScreen", if (entity.visibleOnScreen) 1 else 0)
            }
            db.insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }
}
