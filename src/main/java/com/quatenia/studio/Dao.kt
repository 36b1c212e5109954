package com.quatenia.studio

import androidx.room.RoomDatabase

/**
 * The widget database's DAO (AppDatabase.dao()), on the stream_widget_config table. No caller
 * queries it yet, so it has no queries.
 */
class Dao(private val database: RoomDatabase)
