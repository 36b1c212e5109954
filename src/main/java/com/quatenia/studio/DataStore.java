/*
 * Collects migrations. registerItems records both keys of each migration in seenKeys, which is
 * created on first use, and then hands the whole batch to the EditorController built in the
 * constructor.
 */
package com.quatenia.studio;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public final class DataStore {
    public final EditorController cache;
    public boolean dirty;
    public boolean enabled = true;
    public HashSet seenKeys;
    public DispatchExecutor secondary;
    public DispatchExecutor primary;

    public DataStore(Context context) {
        EditorController container = new EditorController(20);
        // The controller's e map is set here, before any registerItems call can reach q.
        container.e = new HashMap();
        cache = container;
    }

    public final void registerItems(Migration... migrations) {
        if (seenKeys == null) {
            seenKeys = new HashSet();
        }
        for (Migration migration : migrations) {
            // Because seenKeys is a set, a key shared by several migrations is kept once.
            seenKeys.add(migration.a);
            seenKeys.add(migration.b);
        }
        cache.q(migrations);
    }
}
