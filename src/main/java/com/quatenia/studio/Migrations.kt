/*
 * Each object is a Room Migration keyed by its start and end versions. Room chains them in order
 * to bring an older database file up to version 7, one step per version.
 */
package com.quatenia.studio

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The widget database's schema steps up to version 7 (AppDatabase_Impl), each from one version to
 * the next, with the statements the recovered migration code runs for it.
 */
object Migrations {
    val migration1 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite needs a DEFAULT to add a NOT NULL column, so existing rows get 0.
            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN locked INTEGER DEFAULT 0 NOT NULL")
            // The account table starts empty, with id as its primary key.
            db.execSQL("CREATE TABLE broadcast_account (id TEXT NOT NULL, user_name TEXT NOT NULL, authorized INTEGER NOT NULL, PRIMARY KEY(id))")
        }
    }

    val migration2 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // This table keeps separate portrait and landscape position and scale for each widget.
            // It starts empty; nothing is copied from stream_widget_config.
            db.execSQL("CREATE TABLE stored_widget_config (id TEXT NOT NULL, locked INTEGER NOT NULL, z_order INTEGER NOT NULL, width REAL NOT NULL, height REAL NOT NULL, portrait_x REAL NOT NULL, portrait_y REAL NOT NULL, portrait_scale_x REAL NOT NULL, portrait_scale_y REAL NOT NULL, landscape_x REAL NOT NULL, landscape_y REAL NOT NULL, landscape_scale_x REAL NOT NULL, landscape_scale_y REAL NOT NULL, PRIMARY KEY(id))")
        }
    }

    val migration3 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Rows made before this step get the class name 'Unknown'.
            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN widgetClass TEXT DEFAULT 'Unknown' NOT NULL")
        }
    }

    val migration4 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Both widget tables gain alpha. The quoted default is stored as the real 1.0 under
            // REAL affinity.
            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN alpha REAL DEFAULT '1.0' NOT NULL")
            db.execSQL("ALTER TABLE stored_widget_config ADD COLUMN alpha REAL DEFAULT '1.0' NOT NULL")
        }
    }

    val migration5 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Only stream_widget_config gains this column; existing rows get 1 under INTEGER
            // affinity.
            db.execSQL("ALTER TABLE stream_widget_config ADD COLUMN visibleOnScreen INTEGER DEFAULT '1' NOT NULL")
        }
    }

    // The last step changes no table.
    val migration6 = object : Migration(6, 7) {
        // Even with an empty body, this step gives Room a path from version 6 to 7 instead of
        // failing for want of one.
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    }
}
