/*
 * Holds one set of bind values for a SQL statement, plus a static pool that statements add
 * themselves to. Each bind method records a type code and the value for slot i. The arrays have
 * one slot, so only index 0 is valid.
 */
package com.quatenia.studio;

import java.util.Iterator;
import java.util.TreeMap;

public final class ReusableStatement implements BindableStatement, StatementBinder {
    public static final TreeMap POOL = new TreeMap();
    public final double[] doubles = new double[1];

    public final int[] bindingTypes = new int[1];
    public final long[] longs = new long[1];
    public final String[] strings = new String[1];
    public volatile String sql;

    @Override
    public final String getSql() {
        return this.sql;
    }

    @Override
    public final void bindDouble(int i, double d) {
        // Type codes: 1 null, 2 long, 3 double, 4 string; bindNull stores no value and leaves
        // earlier values in place.
        this.bindingTypes[i] = 3;
        this.doubles[i] = d;
    }

    @Override
    public final void bindLong(int i, long j) {
        this.bindingTypes[i] = 2;
        this.longs[i] = j;
    }

    @Override
    public final void bindNull(int i) {
        this.bindingTypes[i] = 1;
    }

    @Override
    public final void bindString(int i, String str) {
        this.bindingTypes[i] = 4;
        this.strings[i] = str;
    }

    @Override
    public final void copyFrom(StatementBinder statementBinder) {
    }

    @Override
    public final void close() {
    }

    // Puts this statement into the shared pool and trims the pool once it holds more than 15 entries.
    public final void addToPool() {
        TreeMap treeMap = POOL;
        synchronized (treeMap) {
            // Every call uses key 0, so it replaces whatever statement that key held.
            treeMap.put(0, this);
            if (treeMap.size() > 15) {
                // Removes entries from the highest key downward until 10 remain, so 16 entries
                // lose 6.
                int size = treeMap.size() - 10;
                Iterator it = treeMap.descendingKeySet().iterator();
                while (true) {
                    int i = size - 1;
                    if (size <= 0) {
                        return;
                    }
                    it.next();
                    it.remove();
                    size = i;
                }
            }
        }
    }
}
