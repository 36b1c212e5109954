/*
 * Creates, opens and checks the SQLite store for a single table, stream_widget_config, which holds
 * one row per widget: name, URL, type, flags, z-order, size, alpha, and separate portrait and
 * landscape position and scale. createOpenHelper wraps a RoomOpenHelper delegate at schema version
 * 7 and hands it to the configured SQLite helper factory. Room then calls the delegate's hooks to
 * create, drop, validate and open the table. The delegate's onOpen stores the connection in
 * mDatabase and starts the invalidation tracker, which createInvalidationTracker sets to watch
 * this one table. dao() lazily builds one shared Dao, and clearAllTables empties the table off the
 * main thread.
 */
package com.quatenia.studio.core.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quatenia.studio.Dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers no type converters for its Dao and no auto-migration specs or auto-migrations, so
 * nothing beyond the delegate's hooks is set up here.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    public static final int ZERO;
    /**
     * Volatile so that the lock-free read in dao() sees a fully constructed Dao once another
     * thread has published it.
     */
    public volatile Dao widgetDao;

    static {
        ZERO = 0;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 7 is the schema version. The two strings are the identity and legacy hashes that
        // Room checks against room_master_table to decide whether the file matches this schema.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            // The table as the current schema has it (the same statement as the destructive
            // rebuild); Room writes room_master_table and the identity hash itself.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS keeps the statement harmless when the table is already there.
                // Booleans are stored as INTEGER. The column list must match the expected map in
                // onValidateSchema name for name and type for type, or the table fails validation
                // right after it is built.
                db.execSQL("CREATE TABLE IF NOT EXISTS `stream_widget_config` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `group` TEXT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `widgetClass` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `z_order` INTEGER NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `portrait_x` REAL NOT NULL, `portrait_y` REAL NOT NULL, `portrait_scale_x` REAL NOT NULL, `portrait_scale_y` REAL NOT NULL, `landscape_x` REAL NOT NULL, `landscape_y` REAL NOT NULL, `landscape_scale_x` REAL NOT NULL, `landscape_scale_y` REAL NOT NULL, `alpha` REAL NOT NULL, `visibleOnScreen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            // Used for a destructive rebuild: it drops the table, then reports event 2 so that
            // each builder callback's onDestructiveMigration runs.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `stream_widget_config`");
                notifyCallbacks(db, 2);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Reports event 0 so that builder callbacks' onCreate run once the new file's
                // tables exist.
                notifyCallbacks(db, 0);
            }

            // The open connection becomes the database's, and the invalidation tracker sets up
            // its temp table and triggers on it.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                notifyCallbacks(db, 1);
            }

            // Migrations run with the FTS sync triggers dropped.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsT_BroadcastWidgetConfigDto = new HashMap<String, TableInfo.Column>(21);
                // The fourth argument is the primary-key position, 1 only for id, so id alone
                // forms the key. The null means no default value is expected.
                _columnsT_BroadcastWidgetConfigDto.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("widgetClass", new TableInfo.Column("widgetClass", "TEXT", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("z_order", new TableInfo.Column("z_order", "INTEGER", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("width", new TableInfo.Column("width", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("height", new TableInfo.Column("height", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("portrait_x", new TableInfo.Column("portrait_x", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("portrait_y", new TableInfo.Column("portrait_y", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("portrait_scale_x", new TableInfo.Column("portrait_scale_x", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("portrait_scale_y", new TableInfo.Column("portrait_scale_y", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("landscape_x", new TableInfo.Column("landscape_x", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("landscape_y", new TableInfo.Column("landscape_y", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("landscape_scale_x", new TableInfo.Column("landscape_scale_x", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("landscape_scale_y", new TableInfo.Column("landscape_scale_y", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("alpha", new TableInfo.Column("alpha", "REAL", true, 0, null, 1));
                _columnsT_BroadcastWidgetConfigDto.put("visibleOnScreen", new TableInfo.Column("visibleOnScreen", "INTEGER", true, 0, null, 1));
                // The table declares no foreign keys or indices, so any created by statements in
                // the file make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysT_BroadcastWidgetConfigDto = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesT_BroadcastWidgetConfigDto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoT_BroadcastWidgetConfigDto = new TableInfo("stream_widget_config", _columnsT_BroadcastWidgetConfigDto, _foreignKeysT_BroadcastWidgetConfigDto, _indicesT_BroadcastWidgetConfigDto);

                // Read the columns the table actually has in the database.
                final Cursor _columnsCursor = db.query("PRAGMA table_info(`stream_widget_config`)");
                final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
                try {
                    if (_columnsCursor.getColumnCount() > 0) {
                        final int _nameIndex = _columnsCursor.getColumnIndex("name");
                        final int _typeIndex = _columnsCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
                        final int _primaryKeyIndex = _columnsCursor.getColumnIndex("pk");
                        final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
                        while (_columnsCursor.moveToNext()) {
                            final String _name = _columnsCursor.getString(_nameIndex);
                            final String _type = _columnsCursor.getString(_typeIndex);
                            // notnull comes back as 0 or 1. pk is the 1-based position in the
                            // primary key and 0 for other columns, so id reads 1 and matches the
                            // expected column.
                            final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
                            final int _primaryKeyPosition = _columnsCursor.getInt(_primaryKeyIndex);
                            // dflt_value is null for columns without a default, which matches the
                            // null in every expected column.
                            final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnsCursor.close();
                }

                // Read the foreign keys; each key starts at the row with sequence number 0.
                final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
                final Cursor _foreignKeysCursor = db.query("PRAGMA foreign_key_list(`stream_widget_config`)");
                try {
                    final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
                    // The column pairs of every key are read up front. The loop below groups them
                    // by key id.
                    final List<ForeignKeyColumn> _keyColumns = TableInfoReads.readForeignKeyFieldMappings(_foreignKeysCursor);
                    final int _count = _foreignKeysCursor.getCount();
                    for (int _i = 0; _i < _count; _i++) {
                        // Positions explicitly by row number, so the loop does not depend on where
                        // the earlier read left the cursor.
                        _foreignKeysCursor.moveToPosition(_i);
                        // Each key starts at its seq 0 row. For example, rows (id 0, seq 0) and
                        // (id 0, seq 1) yield one ForeignKey with two column pairs, built when the
                        // seq 0 row is reached.
                        if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
                            final int _keyId = _foreignKeysCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<String>();
                            final ArrayList<String> _toColumns = new ArrayList<String>();
                            for (ForeignKeyColumn _keyColumn : (ArrayList<ForeignKeyColumn>) _keyColumns) {
                                if (_keyColumn.id == _keyId) {
                                    _fromColumns.add(_keyColumn.fromColumn);
                                    _toColumns.add(_keyColumn.toColumn);
                                }
                            }
                            // Target table and ON DELETE and ON UPDATE actions are taken from the
                            // key's seq 0 row.
                            _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeysCursor.getString(_tableIndex), _foreignKeysCursor.getString(_onDeleteIndex),
                                    _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeysCursor.close();
                }

                // Read the indices created by statements; null when they cannot be read.
                final Cursor _indicesCursor = db.query("PRAGMA index_list(`stream_widget_config`)");
                HashSet<TableInfo.Index> _existingIndices = null;
                try {
                    final int _nameIndex = _indicesCursor.getColumnIndex("name");
                    final int _originIndex = _indicesCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
                    if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                        _existingIndices = new HashSet<TableInfo.Index>();
                        while (_indicesCursor.moveToNext()) {
                            // SQLite marks indices from CREATE INDEX with origin "c", UNIQUE
                            // constraints with "u" and the primary key with "pk". The automatic
                            // index behind the id key is therefore skipped and not counted against
                            // the empty expected set.
                            if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                                continue;
                            }
                            final TableInfo.Index _index = TableInfoReads.readIndex(db, _indicesCursor.getString(_nameIndex),
                                    _indicesCursor.getInt(_uniqueIndex) == 1);
                            // One index that cannot be read discards the whole set, so a partial
                            // set is never compared.
                            if (_index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indicesCursor.close();
                }

                final TableInfo _existingT_BroadcastWidgetConfigDto = new TableInfo("stream_widget_config", _existingColumns, _existingForeignKeys, _existingIndices);
                if (! _infoT_BroadcastWidgetConfigDto.equals(_existingT_BroadcastWidgetConfigDto)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found descriptions for comparison.
                    return new ValidationResult(false, "stream_widget_config(com.quatenia.studio.core.db.dto.DbBroadcastWidgetConfigDto).\n"
                            + " Expected:\n" + _infoT_BroadcastWidgetConfigDto + "\n"
                            + " Found:\n" + _existingT_BroadcastWidgetConfigDto);
                }
                return new ValidationResult(true, null);
            }
        }, "f8c353a693a5b656557a7e294205b3a7", "d43ddef010bac898d050771d7962be61");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // The context is checked before the helper configuration is built from it. The name is
        // passed through as given.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openHelper, false, false);
        // The factory from the configuration picks the SQLite implementation. The delegate's hooks
        // run when the returned helper first opens the file.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // The builder's callbacks: 0 created, 1 opened, 2 destructive migration.
    private void notifyCallbacks(SupportSQLiteDatabase db, int event) {
        // No callbacks registered with the builder means nothing to notify.
        if (mCallbacks == null) {
            return;
        }
        // Callbacks run in list order. Any event other than 0 or 1 is treated as a destructive
        // migration.
        for (RoomDatabase.Callback callback : mCallbacks) {
            if (event == 0) {
                callback.onCreate(db);
            } else if (event == 1) {
                callback.onOpen(db);
            } else {
                callback.onDestructiveMigration(db);
            }
        }
    }

    // Empties the table in a transaction, then vacuums the file unless the transaction is nested.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database's configuration allows
        // main-thread queries.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // Going through the database's own begin and end rather than _db's lets Room's
            // invalidation tracker see the delete and notify the table's observers.
            beginTransaction();
            _db.execSQL("DELETE FROM `stream_widget_config`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs in finally, so it happens even if the delete throws. A FULL checkpoint writes
            // the WAL contents back into the main file before VACUUM compacts it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. When the caller holds an outer
            // transaction, endTransaction closes only the inner one, and the vacuum is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps: there are no FTS shadow tables and no views, so the tracker observes only
        // stream_widget_config.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stream_widget_config");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _dao = new HashMap<Class<?>, List<Class<?>>>();
        // The Dao needs no type converters, so it maps to an empty list.
        _dao.put(Dao.class, Collections.emptyList());
        return _dao;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(final Map autoMigrationSpecs) {
        // No auto-migrations are defined.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Dao dao() {
        // Fast path: once the Dao exists, it is returned without taking the lock.
        if (widgetDao != null) {
            return widgetDao;
        } else {
            synchronized(this) {
                // Rechecked under the lock so that two threads racing past the first check still
                // share one Dao.
                if(widgetDao == null) {
                    widgetDao = new Dao(this);
                }
                return widgetDao;
            }
        }
    }
}
