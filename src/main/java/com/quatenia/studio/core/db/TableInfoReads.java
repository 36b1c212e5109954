package com.quatenia.studio.core.db;

import android.database.Cursor;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * The two table reads of AppDatabase_Impl's schema check that Room keeps to itself: the columns
 * of each foreign key, and one index with its columns and orders.
 */
final class TableInfoReads {
    private TableInfoReads() {
    }

    /**
     * Every row of a PRAGMA foreign_key_list cursor, ordered by key id and then by place in the
     * key. The cursor's position is left where the reading ends.
     */
    static List<ForeignKeyColumn> readForeignKeyFieldMappings(Cursor cursor) {
        final int idIndex = cursor.getColumnIndex("id");
        final int seqIndex = cursor.getColumnIndex("seq");
        final int fromIndex = cursor.getColumnIndex("from");
        final int toIndex = cursor.getColumnIndex("to");
        final ArrayList<ForeignKeyColumn> result = new ArrayList<ForeignKeyColumn>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            result.add(new ForeignKeyColumn(cursor.getInt(idIndex), cursor.getInt(seqIndex),
                    cursor.getString(fromIndex), cursor.getString(toIndex)));
        }
        Collections.sort(result);
        return result;
    }

    /**
     * The named index from PRAGMA index_xinfo, its key columns in order with ASC/DESC; null when
     * the pragma gives none of the expected columns.
     */
    static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        final Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            final int seqnoIndex = cursor.getColumnIndex("seqno");
            final int cidIndex = cursor.getColumnIndex("cid");
            final int nameIndex = cursor.getColumnIndex("name");
            final int descIndex = cursor.getColumnIndex("desc");
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return null;
            }
            final TreeMap<Integer, String> columnsMap = new TreeMap<Integer, String>();
            final TreeMap<Integer, String> ordersMap = new TreeMap<Integer, String>();
            while (cursor.moveToNext()) {
                // A negative cid is the rowid or an expression, not a table column.
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                final int seq = cursor.getInt(seqnoIndex);
                columnsMap.put(seq, cursor.getString(nameIndex));
                ordersMap.put(seq, cursor.getInt(descIndex) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<String>(columnsMap.values()),
                    new ArrayList<String>(ordersMap.values()));
        } finally {
            cursor.close();
        }
    }
}
