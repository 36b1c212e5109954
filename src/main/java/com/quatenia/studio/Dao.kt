package com.quatenia.studio

import androidx.room.RoomDatabase

/**
 * The widget database's DAO (AppDatabase.dao()), on the stream_widget_config table. Its reads
 * and writes are in WidgetEntity.kt (getAll, replaceAll).
 */
class Dao(private val database: RoomDatabase) {

    /**
     * The widget database, which the stream_widget_config reads and writes of WidgetEntity.kt go
     * through.
     */
    val roomDatabase: RoomDatabase
        get() = database
}
