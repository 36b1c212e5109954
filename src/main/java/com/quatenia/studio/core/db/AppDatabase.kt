/*
 * Defines a Room database with one DAO, built from a fixed file name and six migrations. build
 * neither reads nor sets instance, leaving instance and LOCK to callers.
 */
package com.quatenia.studio.core.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.quatenia.studio.Dao
import com.quatenia.studio.Migrations

abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): Dao

    companion object {
        private const val DB_NAME = "dac.db"

        /**
         * Room chains these by their start and end versions to upgrade an existing database file
         * step by step.
         */
        private val MIGRATIONS = arrayOf(
            Migrations.migration1,
            Migrations.migration2,
            Migrations.migration3,
            Migrations.migration4,
            Migrations.migration5,
            Migrations.migration6,
        )

        @Volatile
        @JvmField
        var instance: AppDatabase? = null

        @JvmField
        val LOCK = Any()

        /**
         * When no registered migration covers a version change, Room drops and recreates the
         * database, losing stored rows.
         */
        fun build(context: Context): AppDatabase =
            Room
                .databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    DB_NAME,
                )
                .addMigrations(*MIGRATIONS)
                .fallbackToDestructiveMigration()
                .build()
    }
}
