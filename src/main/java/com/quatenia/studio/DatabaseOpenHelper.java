/*
 * Wraps a SQLiteOpenHelper so that each SQLiteDatabase it opens is exposed through a cached
 * SqliteDatabase wrapper. The wrapper lives in slot 0 of an array that is shared with the
 * CorruptionHandler. The SQLiteOpenHelper callbacks create the Room-style schema and stamp the
 * identity hash in row 42. On open, they verify that hash or validate the existing tables, then
 * hand the connection to AppDatabase_Impl and set up its invalidation tracker once. Upgrades and
 * downgrades go through the callback's migrate and then force a fresh reopen.
 */
package com.quatenia.studio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quatenia.studio.core.AppDatabase_Impl;

public final class DatabaseOpenHelper extends SQLiteOpenHelper {

    public final MultiTypeHolder callback;
    /**
     * One-slot array holding the current wrapper; the CorruptionHandler passed to super receives
     * the same array.
     */
    public final SqliteDatabase[] dbRef;
    /**
     * Set by onUpgrade and onDowngrade during a getWritableDatabase call, and read by getDatabase
     * and onOpen.
     */
    public boolean connectionHolder;

    public DatabaseOpenHelper(Context context, String str, SqliteDatabase[] sqliteDatabaseArr, MultiTypeHolder multiTypeHolder) {
        super(context, str, null, multiTypeHolder.count, new CorruptionHandler(multiTypeHolder, sqliteDatabaseArr));
        this.callback = multiTypeHolder;
        this.dbRef = sqliteDatabaseArr;
    }

    /**
     * Reuses the cached wrapper only while it still wraps this exact SQLiteDatabase; otherwise it
     * replaces the slot, so callers always get a wrapper for the live handle.
     */
    public static SqliteDatabase getConnection(SqliteDatabase[] sqliteDatabaseArr, SQLiteDatabase sqLiteDatabase) {
        SqliteDatabase sqliteDatabase = sqliteDatabaseArr[0];
        if (sqliteDatabase == null || sqliteDatabase.database != sqLiteDatabase) {
            sqliteDatabaseArr[0] = new SqliteDatabase(sqLiteDatabase);
        }
        return sqliteDatabaseArr[0];
    }

    public final synchronized SqliteDatabase getDatabase() {
        // Cleared before opening so that only a migration during this call can set it.
        this.connectionHolder = false;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (this.connectionHolder) {
            // After a migration, onOpen was skipped, so the helper closes and recurses. The second
            // open runs with the flag false and goes through full verification in onOpen.
            close();
            return getDatabase();
        }
        SqliteDatabase sqliteDatabase = getConnection(dbRef, writableDatabase);
        return sqliteDatabase;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final synchronized void close() {
        super.close();
        // Drops the cached wrapper so the next open cannot reuse one tied to a closed handle.
        dbRef[0] = null;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onConfigure(SQLiteDatabase db) {
        getConnection(dbRef, db);
        this.callback.getClass();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        SqliteDatabase sqliteDatabase = getConnection(dbRef, db);
        MultiTypeHolder dbCallback = this.callback;
        dbCallback.getClass();
        Cursor query = sqliteDatabase.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        // Becomes 1 only when sqlite_master lists nothing except android_metadata; a failed
        // moveToFirst also leaves it 0.
        int emptyDb = 0;
        try {
            int i = 1;
            if (!query.moveToFirst() || query.getInt(0) != 0) {
                i = 0;
            }
            emptyDb = i;
        } finally {
            query.close();
        }

        DelegateHolder delegateHolder = (DelegateHolder) dbCallback.secondary;
        sqliteDatabase.execSql("CREATE TABLE IF NOT EXISTS `stream_widget_config` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `group` TEXT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `widgetClass` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `z_order` INTEGER NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `portrait_x` REAL NOT NULL, `portrait_y` REAL NOT NULL, `portrait_scale_x` REAL NOT NULL, `portrait_scale_y` REAL NOT NULL, `landscape_x` REAL NOT NULL, `landscape_y` REAL NOT NULL, `landscape_scale_x` REAL NOT NULL, `landscape_scale_y` REAL NOT NULL, `alpha` REAL NOT NULL, `visibleOnScreen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        sqliteDatabase.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        sqliteDatabase.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8c353a693a5b656557a7e294205b3a7')");
        // A file that already had tables before creation is checked against the expected schema.
        // Tables that already exist are kept by IF NOT EXISTS, so this is where a mismatch
        // surfaces.
        if (emptyDb == 0) {
            SchemaValidationResult schemaValidationResult = DelegateHolder.validateTableSchema(sqliteDatabase);
            if (!schemaValidationResult.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + schemaValidationResult.details);
            }
        }
        sqliteDatabase.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        sqliteDatabase.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8c353a693a5b656557a7e294205b3a7')");
        ((AppDatabase_Impl) delegateHolder.delegate).getClass();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase db, int i, int i2) {
        // Marks that a migration happened so onOpen skips verification and getDatabase reopens.
        this.connectionHolder = true;
        SqliteDatabase sqliteDatabase = getConnection(dbRef, db);
        this.callback.migrate(sqliteDatabase, i, i2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase db) {
        // The open that follows a migration is skipped here; the reopen in getDatabase does the
        // checks.
        if (this.connectionHolder) {
            return;
        }
        SqliteDatabase sqliteDatabase = getConnection(dbRef, db);
        MultiTypeHolder multiTypeHolder = this.callback;
        multiTypeHolder.getClass();
        Cursor query = sqliteDatabase.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'");
        boolean exists;
        try {
            exists = query.moveToFirst() && query.getInt(0) != 0;
        } finally {
            query.close();
        }
        if (exists) {
            Cursor hashQueryCursor = sqliteDatabase.query(new SimpleSQLiteQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", 1));
            String hash;
            try {
                hash = hashQueryCursor.moveToFirst() ? hashQueryCursor.getString(0) : null;
            } finally {
                hashQueryCursor.close();
            }
            // Either of two known identity hashes is accepted; a missing row yields null and
            // fails.
            if (!Intrinsics.areEqual("f8c353a693a5b656557a7e294205b3a7", hash) && !Intrinsics.areEqual("d43ddef010bac898d050771d7962be61", hash)) {
                throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number.");
            }
        }
        else {
            // Without a master table, the existing tables are validated first and only then
            // stamped with the hash, so later opens take the hash branch.
            SchemaValidationResult schemaValidationResult = DelegateHolder.validateTableSchema(sqliteDatabase);
            if (!schemaValidationResult.valid)
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + schemaValidationResult.details);
            sqliteDatabase.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            sqliteDatabase.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8c353a693a5b656557a7e294205b3a7')");
        }
        DelegateHolder delegateHolder = (DelegateHolder) multiTypeHolder.secondary;
        ((AppDatabase_Impl) delegateHolder.delegate).writableDb = sqliteDatabase;
        InvalidationTracker invalidationTracker = ((AppDatabase_Impl) delegateHolder.delegate).invalidationTracker;
        // The tracker is shared, so setup runs under its lock and at most once. A second attempt
        // only logs an error instead of recreating the temp table.
        synchronized (invalidationTracker) {
            if (invalidationTracker.initialized) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.");
            } else {
                sqliteDatabase.execSql("PRAGMA temp_store = MEMORY;");
                sqliteDatabase.execSql("PRAGMA recursive_triggers='ON';");
                sqliteDatabase.execSql("CREATE TEMP TABLE room_table_modification_log(table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
                invalidationTracker.setupTriggers(sqliteDatabase);
                invalidationTracker.needsRefresh = sqliteDatabase.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1 ");
                invalidationTracker.initialized = true;
            }
        }
        ((AppDatabase_Impl) delegateHolder.delegate).getClass();
        // Cleared only after a successful open.
        multiTypeHolder.primary = null;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int i, int i2) {
        this.connectionHolder = true;
        SqliteDatabase sqliteDatabase = getConnection(dbRef, db);
        this.callback.migrate(sqliteDatabase, i, i2);
    }
}
