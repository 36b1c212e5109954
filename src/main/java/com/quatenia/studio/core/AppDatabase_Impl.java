/*
 * Concrete database stored in the file dac.db, with one tracked table, stream_widget_config, and
 * no auto-migrations or type converters. It exposes a single StreamWidgetDao that is created
 * lazily.
 */
package com.quatenia.studio.core;

import android.content.Context;

import com.quatenia.studio.DelegateHolder;
import com.quatenia.studio.InvalidationTracker;
import com.quatenia.studio.Migration;
import com.quatenia.studio.MultiTypeHolder;
import com.quatenia.studio.OpenHelper;
import com.quatenia.studio.OpenHelperConfig;
import com.quatenia.studio.SqliteOpenHelper;
import com.quatenia.studio.StreamWidgetDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile StreamWidgetDao dao;

    @Override // com.quatenia.studio.core.AppDatabase
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "stream_widget_config");
    }

    @Override // com.quatenia.studio.core.AppDatabase
    public final OpenHelper createOpenHelper(OpenHelperConfig openHelperConfig) {
        // The context in the config is cast to Context, so it must hold one. The helper's config
        // is wrapped together with a DelegateHolder bound to this database.
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(openHelperConfig, new DelegateHolder(this, 4));
        Context context = (Context) openHelperConfig.context;
        return new SqliteOpenHelper(context, "dac.db", multiTypeHolder);
    }

    @Override // com.quatenia.studio.core.AppDatabase
    public final List getAutoMigrations() {
        return Arrays.asList(new Migration[0]);
    }

    @Override // com.quatenia.studio.core.AppDatabase
    public final StreamWidgetDao getDao() {
        StreamWidgetDao streamWidgetDao;
        // Double-checked locking: once the DAO exists, the volatile read skips the lock. The
        // second check under synchronized(this) makes concurrent first calls share one instance.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new StreamWidgetDao(this);
            }
            streamWidgetDao = this.dao;
        }
        return streamWidgetDao;
    }

    @Override // com.quatenia.studio.core.AppDatabase
    public final Set getRequiredConverters() {
        return new HashSet();
    }

    @Override // com.quatenia.studio.core.AppDatabase
    public final Map getTypeConverters() {
        HashMap hashMap = new HashMap();
        // StreamWidgetDao is listed with an empty list, so it needs no converters.
        hashMap.put(StreamWidgetDao.class, Collections.emptyList());
        return hashMap;
    }
}
